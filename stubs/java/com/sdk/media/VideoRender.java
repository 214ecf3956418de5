// Stand-in for the media SDK's video render (com.sdk.media.VideoRender), written from its callers:
// the render behind each IPCVideoView/IPCVideoViewPanel, writing the frames P2pSDK delivers into its VideoMedia.
package com.sdk.media;

import android.view.Surface;

import ppcs.sdk.bean.LiveAVFrame;
import ppcs.sdk.bean.PlayBackAVFrame;

public class VideoRender implements MediaInterface {
    /** Told once per image state change: true when the first frame has been written. */
    public interface OnImageListener {
        void onImage(boolean haveImage);
    }

    private VideoMedia videoMedia;
    private int renderMode = VideoMedia.RenderAll;
    private Surface surface;
    private boolean haveImage;
    private OnImageListener onImageListener;

    /** The media handle is opened on first use, so a view that never shows video loads no native code. */
    public synchronized VideoMedia getVideoMedia() {
        if (videoMedia == null) {
            videoMedia = new VideoMedia();
            videoMedia.setRenderMode(renderMode);
            if (surface != null) {
                videoMedia.initSurface(surface);
            }
        }
        return videoMedia;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public synchronized void setRenderMode(int mode) {
        renderMode = mode;
        if (videoMedia != null) {
            videoMedia.setRenderMode(mode);
        }
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
        if (videoMedia != null && surface != null) {
            videoMedia.initSurface(surface);
        }
    }

    public void setOnImageListener(OnImageListener listener) {
        onImageListener = listener;
    }

    public boolean isHaveImage() {
        return videoMedia != null && videoMedia.isHaveImage();
    }

    @Override
    public void onLiveFrame(LiveAVFrame frame) {
        getVideoMedia().writeLiveBuffer(frame);
        checkImage();
    }

    @Override
    public void onPlayBackFrame(PlayBackAVFrame frame) {
        getVideoMedia().writePlayBackBuffer(frame);
        checkImage();
    }

    public void onlyAddRenderBufferMedia(VideoMedia other) {
        getVideoMedia().onlyAddRenderBufferMedia(other);
    }

    public void delRenderBufferMedia(VideoMedia other) {
        getVideoMedia().delRenderBufferMedia(other);
    }

    /** Closes the media handle; the next use opens a new one. */
    public synchronized void release() {
        if (videoMedia != null) {
            videoMedia.release();
            videoMedia = null;
        }
        setHaveImage(false);
    }

    private void checkImage() {
        setHaveImage(isHaveImage());
    }

    private void setHaveImage(boolean have) {
        if (have != haveImage) {
            haveImage = have;
            OnImageListener listener = onImageListener;
            if (listener != null) {
                listener.onImage(have);
            }
        }
    }
}
