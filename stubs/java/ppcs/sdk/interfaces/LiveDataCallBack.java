// Stand-in for the camera P2P SDK's live frame callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

import ppcs.sdk.bean.LiveAVFrame;

/** Every live audio/video frame, and short live messages (type, value) from the device. */
public interface LiveDataCallBack {
    default void onLiveData(LiveAVFrame liveAVFrame) {
    }

    default void liveMessageBack(int p0, int p1) {
    }
}
