// Stand-in for the camera P2P SDK's live time callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/** The device time (seconds) of the live frame being shown. */
public interface LivePtsCallBack {
    void onLivePts(int time);
}
