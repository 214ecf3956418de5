/*
 * Sends every touch first to a pinch detector and, only while no pinch is in progress, to a tap
 * detector that reports single and double taps with this cell as the view. The zoom factor is kept
 * in scale, held within 1..4 by setScale, and applied to the current camera view's scaleX and
 * scaleY. addScale and cutScale step it by 0.5 and return the result. Moving a video view into the
 * cell resets the zoom to 1.
 */
package com.ixroto.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * One cell of the multi-channel live pages: holds a channel's video view under the cell's own
 * children (osd, loading, scale control), reports single and double taps and zooms the video.
 */
class VideoScaleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnClickListener {
        fun onSingleClick(view: View)

        fun onDoubleClick(view: View)
    }

    private var onClickListener: OnClickListener? = null
    private var cameraView: View? = null
    private var scale = MIN_SCALE

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown lets the detector follow the rest of the gesture.
        override fun onDown(e: MotionEvent) = true

        // This also fires on the first tap of a double tap, so a double tap reports a single click
        // before the double click.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClickListener?.onSingleClick(this@VideoScaleLayout)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onClickListener?.onDoubleClick(this@VideoScaleLayout)
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // A pinch multiplies the current zoom, so 2.0 with a factor of 1.1 gives 2.2.
            setScale(scale * detector.scaleFactor)
            return true
        }
    })

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    /** Puts the channel's video view at the bottom of this cell, taking it from its old cell. */
    fun addTextureCameraView(view: View?) {
        // When the same view is already here, nothing changes and its zoom is kept.
        if (view == null || (view === cameraView && view.parent === this)) return
        cameraView?.let { removeView(it) }
        (view.parent as? ViewGroup)?.removeView(view)
        // Index 0 puts the video beneath the cell's osd, loading and scale children.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cameraView = view
        // The zoom is reset to 1 and applied to the newly placed view.
        setScale(MIN_SCALE)
    }

    /** Shows the cell as the selected one with a coloured frame. */
    fun setSelect(select: Boolean) {
        // Foreground draws over all children, so the frame shows on top of the video.
        foreground = if (select) android.graphics.drawable.GradientDrawable().apply {
            setStroke((2 * resources.displayMetrics.density).toInt(), Color.parseColor("#1BC7CF"))
        } else null
    }

    fun addScale(): Float = setScale(scale + SCALE_STEP)

    fun cutScale(): Float = setScale(scale - SCALE_STEP)

    fun resetScale() {
        setScale(MIN_SCALE)
    }

    private fun setScale(value: Float): Float {
        // At 3.8, addScale gives 4.3, which is clamped to 4; the clamped value is what gets
        // returned.
        scale = value.coerceIn(MIN_SCALE, MAX_SCALE)
        cameraView?.apply {
            scaleX = scale
            scaleY = scale
        }
        return scale
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Tap detection is skipped while pinching, so finger lifts during a pinch are not read as
        // taps.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
        private const val SCALE_STEP = 0.5f
    }
}
