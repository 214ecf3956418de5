// Stand-in for the media SDK's video view (com.sdk.media.IPCVideoView), written from its callers:
// a TextureView whose VideoRender receives one device channel's frames.
package com.sdk.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class IPCVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /** Told on the main thread when the view starts or stops showing video. */
    public interface RenderVideoListener {
        void onRenderVideo(IPCVideoView view, boolean isOnline, int position);
    }

    private final VideoRender videoRender = new VideoRender();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RenderVideoListener renderVideoListener;
    private int position;

    public IPCVideoView(Context context) {
        this(context, null);
    }

    public IPCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        videoRender.setOnImageListener(haveImage -> mainHandler.post(() -> {
            RenderVideoListener listener = renderVideoListener;
            if (listener != null) {
                listener.onRenderVideo(this, haveImage, position);
            }
        }));
    }

    public VideoRender getVideoRender() {
        return videoRender;
    }

    /** Sets the render mode (the part of the frame this view shows, VideoMedia.Render*). */
    public void setVideoRender(int renderMode) {
        videoRender.setRenderMode(renderMode);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRenderVideoListener(RenderVideoListener listener) {
        renderVideoListener = listener;
    }

    public boolean isHaveImage() {
        return videoRender.isHaveImage();
    }

    public void startRecord(String filePath) {
        videoRender.getVideoMedia().startRecord(filePath);
    }

    public void stopRecord() {
        videoRender.getVideoMedia().stopRecord();
    }

    public void playSound() {
        videoRender.getVideoMedia().playSound();
    }

    public void stopSound() {
        videoRender.getVideoMedia().stopSound();
    }

    public void screenShot(MediaInterface.ScreenShotCallBack callBack, String filePath, boolean isScaleImage, boolean clearCache) {
        videoRender.getVideoMedia().screenShot(callBack, filePath, isScaleImage, clearCache);
    }

    public void release() {
        videoRender.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoRender.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        videoRender.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
