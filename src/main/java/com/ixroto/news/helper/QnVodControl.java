/*
 * A control component with no layout of its own that turns player events into calls on a
 * VodControlCallBack: whether the play button is selected, a progress value in milliseconds
 * rounded down to the whole second, and a formatted current time. attach must supply the
 * ControlWrapper before play-state changes or togglePlay, since both call it directly. The playing
 * and buffered states start the wrapper's progress polling, which then calls setProgress, and
 * buffering stops it. The last play state is kept so that togglePlay can replay after completion.
 * Visibility follows the player's full-screen state.
 */
package com.ixroto.news.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.debug.LogUtils;

import java.util.Locale;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class QnVodControl extends FrameLayout implements IControlComponent {

    protected ControlWrapper mControlWrapper;

    private boolean mIsDragging;

    public QnVodControl(@NonNull Context context) {
        this(context, null);
    }

    public QnVodControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnVodControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; onPlayerStateChanged shows it only in full screen.
        this.setVisibility(View.GONE);
    }

    private VodControlCallBack callBack;

    public void addControlCallBack(VodControlCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * setBarProgress receives a position in milliseconds, not a value scaled to a bar maximum.
     */
    public interface VodControlCallBack {
        void setPlayBtnSelected(boolean isPlaying);

        void currTime(String str);

        void setBarProgress(int progress);
    }

    @Override
    public void attach(@NonNull ControlWrapper mControlWrapper) {
        this.mControlWrapper = mControlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                if (callBack != null) {
                    callBack.setPlayBtnSelected(true);
                }
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Idle and completed both clear the button and reset the bar to zero.
                if (callBack != null) {
                    callBack.setPlayBtnSelected(false);
                }
                if (callBack != null) {
                    callBack.setBarProgress(0);
                }
                break;
            case VideoView.STATE_PLAYING:
                if (callBack != null) {
                    callBack.setPlayBtnSelected(true);
                }
                // Starting progress polling makes the wrapper call setProgress repeatedly until
                // buffering stops it.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                if (callBack != null) {
                    callBack.setPlayBtnSelected(false);
                }
                break;
            case VideoView.STATE_BUFFERING:
                if (callBack != null) {
                    callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                }
                mControlWrapper.stopProgress();
                break;
            case VideoView.STATE_BUFFERED:
                if (callBack != null) {
                    callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                }
                mControlWrapper.startProgress();
                break;
        }
        // Read by togglePlay to choose between toggling and replaying.
        this.mPlayState = playState;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL://普通状态
                this.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN: //全屏状态
                this.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        LogUtils.e("duration:" + duration + "_position:" + position);
        if (callBack != null) {
            // Integer division drops the sub-second part before scaling back, so 12345 becomes
            // 12000.
            callBack.setBarProgress(position / 1000 * 1000);
            callBack.currTime(
                    stringForTime2(Math.min(position, duration)));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    private int mPlayState;

    /**
     * Once playback has completed, replay(true) is called instead of the wrapper's togglePlay.
     */
    public void togglePlay() {
        if (mPlayState != VideoView.STATE_PLAYBACK_COMPLETED) {
            mControlWrapper.togglePlay();
        } else {
            mControlWrapper.replay(true);
        }
    }

    /**
     * Truncates to whole seconds and shows hours only when nonzero: 3725000 gives 1:02:05, and
     * 65000 gives 01:05; Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public static String stringForTime2(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because whole hours are printed separately.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
    }
}
