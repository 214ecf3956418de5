// Stand-in for the media SDK's video panel (com.sdk.media.IPCVideoViewPanel), written from its callers:
// a FrameLayout around one IPCVideoView that adds zoom (buttons, pinch, double tap), taps, AI flags,
// recording, sound and snapshots, the media work going to the view's VideoMedia.
package com.sdk.media;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sdk.media.interfaces.ShotCallBack;

public class IPCVideoViewPanel extends FrameLayout {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 8f;
    private static final float SCALE_STEP = 1f;

    public interface OnClickListener {
        void onSingleClick();

        void onDoubleClick();
    }

    public interface OnScaleListener {
        void onScale(float scale);
    }

    private final IPCVideoView videoView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private OnClickListener onClickListener;
    private OnScaleListener onScaleListener;
    private float currScale = MIN_SCALE;
    private float ipcScale = 1f;
    private float ratio = 16f / 9f;
    private boolean enableDoubleScale = true;
    private boolean enableGestureScale = true;
    private boolean useAi;
    private boolean useAiNoAnim;
    private boolean mediaIsScale;
    private ValueAnimator scaleAnimator;

    public IPCVideoViewPanel(Context context) {
        this(context, null);
    }

    public IPCVideoViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new IPCVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (enableDoubleScale) {
                    if (currScale > MIN_SCALE) resetScale();
                    else setScale(MIN_SCALE * 2);
                }
                if (onClickListener != null) onClickListener.onDoubleClick();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!enableGestureScale) return false;
                setScale(currScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** A tap (or performClick) reaches both a View click listener and the panel's onSingleClick. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onClickListener != null) {
            onClickListener.onSingleClick();
            return true;
        }
        return handled;
    }

    /** With a ratio above 0 the panel keeps width / height at it; -1 fills whatever it is given. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public VideoRender getVideoRender() {
        return videoView.getVideoRender();
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        onScaleListener = listener;
    }

    public void setDecodeDone(MediaInterface.DecodeInitFinish decodeInitFinish) {
        getVideoRender().getVideoMedia().setDecodeDone(decodeInitFinish);
    }

    public void setShotCallBack(ShotCallBack shotCallBack) {
        getVideoRender().getVideoMedia().setShotCallBack(shotCallBack);
    }

    // ---- zoom ----

    public float getCurrScale() {
        return currScale;
    }

    public float getScale() {
        return currScale;
    }

    /** Zooms the picture, kept within MIN_SCALE..MAX_SCALE. */
    public void setScale(float scale) {
        float s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        currScale = s;
        mediaIsScale = s > MIN_SCALE;
        videoView.setScaleX(s * ipcScale);
        videoView.setScaleY(s * ipcScale);
        if (onScaleListener != null) onScaleListener.onScale(s);
    }

    public void resetScale() {
        resetScale(false);
    }

    public void resetScale(boolean animate) {
        if (animate) animateScale(MIN_SCALE);
        else setScale(MIN_SCALE);
    }

    public void addScale() {
        setScale(currScale + SCALE_STEP);
    }

    public void cutScale() {
        setScale(currScale - SCALE_STEP);
    }

    public void addScaleAnimation() {
        animateScale(currScale + SCALE_STEP);
    }

    public void cutScaleAnimation() {
        animateScale(currScale - SCALE_STEP);
    }

    private void animateScale(float target) {
        if (scaleAnimator != null) scaleAnimator.cancel();
        scaleAnimator = ValueAnimator.ofFloat(currScale, Math.max(MIN_SCALE, Math.min(MAX_SCALE, target)));
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(a -> setScale((Float) a.getAnimatedValue()));
        scaleAnimator.start();
    }

    /** An extra factor applied on top of the zoom, e.g. to fill a wider window. */
    public float getIpcScale() {
        return ipcScale;
    }

    public void setIpcScale(float ipcScale) {
        this.ipcScale = ipcScale;
        setScale(currScale);
    }

    public boolean getMediaIsScale() {
        return mediaIsScale;
    }

    public void setMediaIsScale(boolean mediaIsScale) {
        this.mediaIsScale = mediaIsScale;
    }

    public void setEnableDoubleScale(boolean enable) {
        enableDoubleScale = enable;
    }

    public boolean getEnableGestureScale() {
        return enableGestureScale;
    }

    public void setEnableGestureScale(boolean enable) {
        enableGestureScale = enable;
    }

    // ---- AI ----

    /** Turns the media library's AI processing on or off (shown with an animation by the app). */
    public void useAi(boolean use) {
        useAi(use, false);
    }

    /** forceAnim: show the switch animation even when the state does not change. */
    public void useAi(boolean use, boolean forceAnim) {
        boolean turnedOn = use && !useAi;
        useAi = use;
        getVideoRender().getVideoMedia().useAi(use);
        if (turnedOn && aiToastListener != null) aiToastListener.onAiToast();
    }

    /** Told when AI processing has been switched on. */
    public interface AiToastListener {
        void onAiToast();
    }

    private AiToastListener aiToastListener;

    public void setAiToastListener(AiToastListener listener) {
        aiToastListener = listener;
    }

    public boolean getUseAiNoAnim() {
        return useAiNoAnim;
    }

    /** Same as useAi, without the animation. */
    public void setUseAiNoAnim(boolean use) {
        useAiNoAnim = use;
        useAi = use;
        getVideoRender().getVideoMedia().useAi(use);
    }

    // ---- render, media ----

    public int getRenderMode() {
        return getVideoRender().getRenderMode();
    }

    public void setRenderMode(int mode) {
        getVideoRender().setRenderMode(mode);
    }

    public boolean isHaveImage() {
        return getVideoRender().isHaveImage();
    }

    public void startRecord(String filePath) {
        getVideoRender().getVideoMedia().startRecord(filePath);
    }

    public void stopRecord() {
        getVideoRender().getVideoMedia().stopRecord();
    }

    public void playSound() {
        getVideoRender().getVideoMedia().playSound();
    }

    public void stopSound() {
        getVideoRender().getVideoMedia().stopSound();
    }

    public void screenShot(MediaInterface.ScreenShotCallBack callBack, String filePath, boolean isScaleImage, boolean clearCache) {
        getVideoRender().getVideoMedia().screenShot(callBack, filePath, isScaleImage, clearCache);
    }

    public Bitmap getBitmap() {
        return videoView.getBitmap();
    }

    /** The panel as it shows now (zoom and pan included), drawn into a bitmap of its size. */
    public Bitmap captureScaledView() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public Bitmap getBitmap(int width, int height) {
        return videoView.getBitmap(width, height);
    }

    public void release() {
        if (scaleAnimator != null) scaleAnimator.cancel();
        videoView.release();
    }
}
