// Stand-in for the media SDK's frame sink (com.sdk.media.MediaInterface), written from its callers.
package com.sdk.media;

import ppcs.sdk.bean.LiveAVFrame;
import ppcs.sdk.bean.PlayBackAVFrame;

/**
 * Where P2pSDK delivers the frames of a device: a video view's render implements it and writes
 * them into its VideoMedia.
 */
public interface MediaInterface {
    void onLiveFrame(LiveAVFrame frame);

    void onPlayBackFrame(PlayBackAVFrame frame);

    interface ScreenShotCallBack {
        void onScreenShot(String filePath);
    }

    interface DecodeInitFinish {
        void onFinish(int width, int height);
    }
}
