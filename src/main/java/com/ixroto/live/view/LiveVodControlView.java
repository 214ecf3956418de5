/*
 * Provides a video player control layer with a seek bar, current and total time, play, previous,
 * next and full-screen buttons. The player drives it through onPlayStateChanged,
 * onPlayerStateChanged and setProgress. Each update is mirrored into an optional
 * VodControlCallBack, so another UI can show the same state. User input goes back to the player
 * through the ControlWrapper set by attach, which must come before any of these callbacks. The
 * layer is shown only in full screen, or when showVodControl forces it.
 */
package com.ixroto.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miterel.aisee.live.R;

import java.util.Locale;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class LiveVodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by attach. Most handlers use it without a null check.
     */
    protected ControlWrapper mControlWrapper;


    /**
     * True from touch start to touch end. setProgress returns early during that time, so player
     * updates don't move the thumb under the finger.
     */
    private boolean mIsDragging;
    private final SeekBar mVideoProgress;
    private final TextView mTotalTime;
    private final TextView mCurrTime;
    private final ImageView mPlayButton;
    /**
     * togglePlay reads this state to choose replay over pause or resume after playback has
     * finished.
     */
    private int mPlayState;

    /**
     * Holds a single optional listener, and addControlCallBack replaces any earlier one. Every
     * mirror call checks it for null.
     */
    private VodControlCallBack callBack;

    /**
     * All three constructors repeat the same setup. The view starts hidden, and the seek bar max
     * of 100 makes progress a percentage.
     */
    public LiveVodControlView(Context context) {
        super(context);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mVideoProgress.setMax(100);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.ll_play_next).setOnClickListener(this);
        findViewById(R.id.ll_play_pre).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(v -> {
            toggleFullScreen();
        });
    }


    public LiveVodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mVideoProgress.setMax(100);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.ll_play_next).setOnClickListener(this);
        findViewById(R.id.ll_play_pre).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(v -> {
            toggleFullScreen();
        });
    }

    public LiveVodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mVideoProgress.setMax(100);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.ll_play_next).setOnClickListener(this);
        findViewById(R.id.ll_play_pre).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(v -> {
            toggleFullScreen();
        });
    }


    public void addControlCallBack(VodControlCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The layout must contain seekBar, total_time, curr_time, iv_play, ll_play_next, ll_play_pre
     * and iv_full_screen, because the constructors wire each of them without null checks.
     */
    protected int getLayoutId() {
        return R.layout.live_playback_cloud_tf_vod_view;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty, so the lock changes forwarded here by onLockStateChanged have no visible effect.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Playing starts progress polling. Buffering shows the real isPlaying value and pauses
     * polling, and buffered resumes it. Idle and completed also reset both progress bars to 0.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                mPlayButton.setSelected(true);
                if (callBack != null) callBack.setPlayBtnSelected(true);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mPlayButton.setSelected(false);
                if (callBack != null) callBack.setPlayBtnSelected(false);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                if (callBack != null) {
                    callBack.setProgress(0);
                    callBack.setSecondaryProgress(0);
                }
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                if (callBack != null) callBack.setPlayBtnSelected(true);
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                if (callBack != null) callBack.setPlayBtnSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                if (callBack != null) callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                mControlWrapper.stopProgress();
                break;
            case VideoView.STATE_BUFFERED:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                if (callBack != null) callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                mControlWrapper.startProgress();
                break;
        }
        // Runs on every state change, so the callback is handed this view as its seek listener
        // again each time. Drags on the mirrored bar then follow the same seek logic.
        if (callBack != null) callBack.addOnSeekBarChangeListener(this);
        mPlayState = playState;
    }

    /**
     * Visibility follows the player mode: shown in full screen, hidden in normal mode, and left as
     * is in tiny mode.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                setVisibility(VISIBLE);
                break;
            case VideoView.PLAYER_TINY_SCREEN:
                break;
        }
    }

    /**
     * Times are in milliseconds. Position 30000 of duration 120000 gives 0.25 × 100 = 25. A
     * duration of 0 or less skips the division and disables both bars.
     */
    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                if (callBack != null) {
                    callBack.setSeekBarEnabled(true);
                    callBack.setProgress(pos);
                }
            } else {
                mVideoProgress.setEnabled(false);
                if (callBack != null) callBack.setSeekBarEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // A buffered value of 95 or more snaps the secondary bar to full. Below that the
            // percent is used directly, since the max is 100.
            if (percent >= 95) {
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                if (callBack != null) callBack.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent);
                if (callBack != null) callBack.setSecondaryProgress(percent);
            }
        }

        // The total is rounded up to the next second while the current time is rounded down,
        // through stringForTime's carry flag.
        if (mTotalTime != null) {
            mTotalTime.setText(toEndTime(duration));
        }

        if (mCurrTime != null) {
            mCurrTime.setText(toCurrTime(position));
        }
        if (callBack != null) {
            callBack.totalTime(toEndTime(duration));
            callBack.currTime(toCurrTime(position));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }


    /**
     * Previous and next only reach the callback, so they do nothing until one is added.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_play_pre) {
            if (callBack != null) callBack.playPre();
        } else if (id == R.id.ll_play_next) {
            if (callBack != null) callBack.playNext();
        } else if (id == R.id.iv_play) {
            togglePlay();
        }
    }

    public void togglePlay() {
        if (mPlayState != VideoView.STATE_PLAYBACK_COMPLETED) {
            mControlWrapper.togglePlay();
        } else {
            mControlWrapper.replay(true);
        }
    }

    /**
     * The wrapper needs the hosting Activity, which is found by walking the view's context.
     */
    public void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    /**
     * Stops progress polling and auto-hide so neither interferes with the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    /**
     * A progress of 25 on a 120000 ms video seeks to 30000 ms. The drag flag is cleared only after
     * the seek, and then polling restarts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    /**
     * Ignores programmatic updates from setProgress. During a drag it only previews the target
     * time, and the seek happens on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(toCurrTime((int) newPosition));
        if (mTotalTime != null)
            mTotalTime.setText(toEndTime((int) duration));
        if (callBack != null) {
            callBack.currTime(toCurrTime((int) newPosition));
            callBack.totalTime(toEndTime((int) duration));
        }
    }


    /**
     * Overrides the visibility set by player mode until the next onPlayerStateChanged.
     */
    public void showVodControl(boolean isVodMediaControl) {
        this.setVisibility(isVodMediaControl ? VISIBLE : GONE);
    }

    private String toCurrTime(int positionMs) {
        return stringForTime(positionMs, false);
    }

    public static String toEndTime(int durationMs) {
        return stringForTime(durationMs, true);
    }

    /**
     * With the carry, 61500 ms becomes 62 s and shows "01:02"; without it, "01:01". Hours appear
     * only when nonzero, so 3725000 ms shows "1:02:05".
     */
    private static String stringForTime(int timeMs, boolean needCarry) {
        int totalSeconds = timeMs / 1000;
        if (timeMs % 1000 > 0 && needCarry) {
            totalSeconds += 1;
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }


    /**
     * Lets another UI mirror this view's buttons, times and progress, and receive its seek
     * listener.
     */
    public interface VodControlCallBack {
        void playPre();

        void playNext();

        void setPlayBtnSelected(boolean isSelected);

        void setSeekBarEnabled(boolean isEnabled);

        void currTime(String time);

        void totalTime(String time);

        void addOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener);

        void setProgress(int pos);

        void setSecondaryProgress(int percent);
    }

}
