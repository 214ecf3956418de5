/*
 * Wraps one scrolling child and turns a downward drag that starts while the child is at its top
 * into a refresh. onInterceptTouchEvent watches each gesture and takes it over once it has moved
 * down past the touch slop with the child at its top. onTouchEvent then turns the arrow with the
 * pull and, on a release past the trigger distance, calls refresh. The refreshing flag is set by
 * refresh and cleared only by stopRefreshing, and it blocks every new pull, so the listener gets
 * one call per refresh.
 */
package com.ixroto.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miterel.aisee.res.R;

/**
 * Pull-to-refresh around one scrolling child: pulling down while the child is at its top past
 * the trigger distance calls onRefresh once and shows the turning refresh icon until stopRefreshing.
 * With setCanRefreshable(false) pulls are ignored.
 */
public class RefreshLayout extends FrameLayout {

    public interface IRefreshListener {
        void onRefresh();
    }

    @Nullable
    private IRefreshListener mOnRefreshListener;
    private boolean canRefreshable = true;
    private boolean refreshing = false;
    private final ImageView header;
    /**
     * A drag must go further down than this many pixels before it is taken, so taps and small
     * moves still reach the child.
     */
    private final int touchSlop;
    /**
     * 64 dp in pixels; at density 2, a release 128 px below the touch-down point refreshes.
     */
    private final float triggerDistance;
    /**
     * Y of the last touch-down, in this layout's coordinates; both the slop check and the pull
     * distance are measured from it.
     */
    private float downY;
    /**
     * True from the move that took the gesture until its up or cancel; onInterceptTouchEvent
     * returns it, and it routes events into onTouchEvent's pull handling.
     */
    private boolean pulling;

    public RefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = 64 * density;
        int size = (int) (32 * density);
        header = new ImageView(context);
        header.setImageResource(R.mipmap.ic_refresh);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = (int) (8 * density);
        header.setLayoutParams(lp);
        // Hidden until a pull starts; the view is added only in onFinishInflate, so it appears
        // only when this layout is inflated from XML.
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last so it draws over the content.
        addView(header);
    }

    public void setMOnRefreshListener(@Nullable IRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean isCanRefreshable() {
        return canRefreshable;
    }

    public void setCanRefreshable(boolean canRefreshable) {
        this.canRefreshable = canRefreshable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefreshing() {
        refreshing = false;
        // Stops the endless spin started by refresh before going back to the plain arrow.
        header.clearAnimation();
        header.setImageResource(R.mipmap.ic_refresh);
        header.setVisibility(GONE);
    }

    @Nullable
    private View content() {
        // The first child that is not the header counts as the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        // With no content the layout counts as at its top, so a pull is still taken.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canRefreshable || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts unpulled, so nothing carries over from an earlier
                // gesture.
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                    header.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
        // Once this returns true, the child gets a cancel and the rest of the gesture comes to
        // onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // The arrow turns with the pull: a full turn at the trigger distance.
            header.setRotation(360 * Math.min(1f, (ev.getY() - downY) / triggerDistance));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // Only a real release that far down refreshes; a cancel, or letting go short of the
            // distance, just hides the arrow.
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY >= triggerDistance) {
                refresh();
            } else {
                header.setVisibility(GONE);
            }
        }
        return true;
    }

    private void refresh() {
        refreshing = true;
        // Resets the turn left by the pull, so the spin starts from upright.
        header.setRotation(0);
        header.setImageResource(R.mipmap.ic_refresh_load);
        header.setVisibility(VISIBLE);
        // One turn every 800 ms around the icon's centre, repeated until stopRefreshing clears it.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        header.startAnimation(spin);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
}
