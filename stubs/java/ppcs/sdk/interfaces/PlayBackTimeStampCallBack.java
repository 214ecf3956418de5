// Stand-in for the camera P2P SDK's playback time callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/** The time stamp (seconds) of the playback frame being shown. */
public interface PlayBackTimeStampCallBack {
    default void onPlayBackTimeStampCall(long timeStamp) {
    }

    default void onPlayBackTimeStampCallBack(String did, long timeStamp, boolean seek) {
    }
}
