/*
 * A playback control bar for a xyz.doikki VideoView: it inflates a seek bar, current and total
 * time labels, and play, previous, next and full-screen buttons, and it repeats every value it
 * shows to an optional VodControlCallBack so that another UI can mirror these controls. The
 * ControlWrapper passed to attach drives play, pause, seeking, full screen and progress polling,
 * so attach must run before any play-state change, click or drag, because those paths use the
 * wrapper without a null check. Progress polling calls setProgress to fill the bar and labels, and
 * the mIsDragging flag, set by the seek-bar callbacks, holds that polling off while the user
 * drags. The view stays hidden except in full screen.
 */
package com.ixroto.media.view;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miterel.aisee.media.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class QnVodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Stays null until attach; every method below that dereferences it assumes attach has already
     * been called.
     */
    protected ControlWrapper mControlWrapper;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; setProgress returns early
     * while it is set, so polling cannot move the thumb out from under the user's finger.
     */
    private boolean mIsDragging;

    public QnVodControlView(@NonNull Context context) {
        this(context, null);
    }

    public QnVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; onPlayerStateChanged shows it only when the player enters full screen.
        this.setVisibility(View.GONE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below find them; a subclass that overrides getLayoutId must keep all
        // of these ids, or findViewById returns null and the listener calls throw.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        // Previous, next and play share onClick, which tells them apart by id, while the
        // full-screen button uses its own lambda.
        findViewById(R.id.ll_play_next).setOnClickListener(this);
        findViewById(R.id.ll_play_pre).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener((view) -> toggleFullScreen());
    }

    private final ImageView mPlayButton;
    private final SeekBar mVideoProgress;
    private final TextView mTotalTime, mCurrTime;
    /**
     * Only one callback is held, and each addControlCallBack call replaces the last; every use is
     * null-checked, so the view works without one.
     */
    private VodControlCallBack callBack;

    public void addControlCallBack(VodControlCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Mirrors what this view shows onto another set of widgets; through addOnSeekBarChangeListener
     * the other seek bar reports to this same listener, whose seek math always scales by this
     * view's own bar maximum, so the mirrored bar needs the same maximum.
     */
    public interface VodControlCallBack {
        void playPre();

        void playNext();

        void setPlayBtnSelected(boolean isPlaying);

        void totalTime(String str);

        void currTime(String str);

        void setProgress(int progress);

        void setSecondaryProgress(int progress);

        void addOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener);

        void setSeekBarEnabled(boolean enabled);
    }

    protected int getLayoutId() {
        return R.layout.media_album_preview_video_view;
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
        // The play button is selected for playing and also for error, preparing, prepared and
        // aborted starts.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                mPlayButton.setSelected(true);
                if (callBack != null) {
                    callBack.setPlayBtnSelected(true);
                }
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mPlayButton.setSelected(false);
                if (callBack != null) {
                    callBack.setPlayBtnSelected(false);
                }
                // Idle and completed reset both the played and buffered progress to zero, here and
                // in the mirror.
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                if (callBack != null) {
                    callBack.setProgress(0);
                    callBack.setSecondaryProgress(0);
                }
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                if (callBack != null) {
                    callBack.setPlayBtnSelected(true);
                }
                // Starting progress polling makes the wrapper call setProgress repeatedly;
                // buffering stops it and buffered restarts it.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                if (callBack != null) {
                    callBack.setPlayBtnSelected(false);
                }
                break;
            case VideoView.STATE_BUFFERING:
                // While buffering, the button follows whether the wrapper still reports playing.
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                if (callBack != null) {
                    callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                }
                mControlWrapper.stopProgress();
                break;
            case VideoView.STATE_BUFFERED:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                if (callBack != null) {
                    callBack.setPlayBtnSelected(mControlWrapper.isPlaying());
                }
                mControlWrapper.startProgress();
                break;
        }
        // This view is handed to the mirror again on every state change, so a callback added after
        // an earlier state is still wired to seeking at the next one.
        if (callBack != null) {
            callBack.addOnSeekBarChangeListener(this);
        }
        // Remembered so togglePlay can replay instead of toggling once playback has completed.
        this.mPlayState = playState;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Only the normal and full-screen player states change visibility; any other state leaves
        // it as it is.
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

        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // The double cast keeps the division from truncating to zero; for example,
                // position 50000 of duration 200000 with a bar maximum of 1000 gives 250.
                int pos = (int) ((double) position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                if (callBack != null) {
                    callBack.setSeekBarEnabled(true);
                    callBack.setProgress(pos);
                }
            } else {
                // With a zero or negative duration there is nothing to scale against, so seeking
                // is disabled rather than the bar being moved.
                mVideoProgress.setEnabled(false);
                if (callBack != null) {
                    callBack.setSeekBarEnabled(false);
                }
            }
            // At 95 percent or more the bar is filled to its maximum; below that the value is
            // percent times 10, so 40 percent gives 400, which matches the bar's proportion only
            // when its maximum is 1000.
            int percent = mControlWrapper.getBufferedPercentage();
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                if (callBack != null) {
                    callBack.setSecondaryProgress(mVideoProgress.getMax());
                }
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
                if (callBack != null) {
                    callBack.setSecondaryProgress(percent * 10);
                }
            }
        }

        // The time labels are updated even when the duration is zero or negative.
        if (mTotalTime != null) {
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        }
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime(position));
        }
        if (callBack != null) {
            callBack.totalTime(PlayerUtils.stringForTime(duration));
            callBack.currTime(PlayerUtils.stringForTime(position));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Lock state is passed on as a visibility change, which this class ignores.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ll_play_pre) {
            if (callBack != null) {
                callBack.playPre();
            }
        } else if (id == R.id.ll_play_next) {
            if (callBack != null) {
                callBack.playNext();
            }
        } else if (id == R.id.iv_play) {
            togglePlay();
        }
    }

    private int mPlayState;

    /**
     * After completion the wrapper's togglePlay is not used; replay(true) starts playback again
     * instead.
     */
    public void togglePlay() {
        if (mPlayState != VideoView.STATE_PLAYBACK_COMPLETED) {
            mControlWrapper.togglePlay();
        } else {
            mControlWrapper.replay(true);
        }
    }

    public void toggleFullScreen() {
        // Full screen needs the hosting Activity, which is found by walking the view's context.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress polling and the controls' fade-out are both paused so that neither the thumb
        // nor the controls change during the drag.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        // Uses long arithmetic because duration times progress can exceed the int range; for
        // example, duration 10800000 with progress 1000 gives 10800000000, which is then divided
        // by the maximum, and progress 250 of 1000 over a duration of 200000 seeks to 50000.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        // The flag is cleared before polling restarts so that the next setProgress is not skipped.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates come from setProgress, which already sets the labels, so only user
        // drags are handled here.
        if (!fromUser) {
            return;
        }

        long duration = mControlWrapper.getDuration();
        // During a drag only the time labels preview the target position; the actual seek happens
        // on release in onStopTrackingTouch.
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }
        if (callBack != null) {
            callBack.currTime(PlayerUtils.stringForTime((int) newPosition));
        }
    }

    /**
     * Sets visibility directly; the next onPlayerStateChanged for the normal or full-screen state
     * overrides it.
     */
    public void showVodControl(boolean show) {
        this.setVisibility(show ? VISIBLE : GONE);
    }
}
