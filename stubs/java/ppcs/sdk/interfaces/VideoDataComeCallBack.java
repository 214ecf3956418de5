// Stand-in for the camera P2P SDK's data-arrival callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/** Told when video or audio data of a channel arrives; onVideoDataComeCallBack gets each video payload. */
public interface VideoDataComeCallBack {
    default void onVideoDataComeCall(String did, int ch) {
    }

    default void onAudioDataComeCall(String did, int ch) {
    }

    default void onVideoDataComeCallBack(byte[] data) {
    }
}
