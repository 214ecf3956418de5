// Stand-in for the camera P2P SDK's live statistics callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

import ppcs.sdk.cmd.CMD;

/**
 * Live stream statistics: frame rate and kbit/s per channel, the stream's media info, and snapshot
 * events of the stream with their time.
 */
public interface LiveInfoCallBack {
    default void onLiveInfoCall(String did, int ch, int pfs, float kbs, int online) {
    }

    default void onLiveInfoCallBack(String did, CMD.IOCTRL_MEDIA_INFO info) {
    }

    default void onShot(int shot, int pts) {
    }
}
