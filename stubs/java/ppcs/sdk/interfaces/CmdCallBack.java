// Stand-in for the camera P2P SDK's command reply callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/**
 * Replies to the commands sent through P2pSDK. onCmdCall gets the parsed reply object for a command
 * code; onCmdCallBack gets the raw payload of commands that carry JSON text.
 */
public interface CmdCallBack {
    default void onCmdCall(String did, int cmdType, Object cmd) {
    }

    default void onCmdCallBack(String did, int ioctrlType, byte[] data) {
    }
}
