/*
 * Wraps one VideoView that fills this FrameLayout and, by default, sets its own height to the
 * measured width times 9/16. Calling autoWH sets ratio to -1, which keeps the plain FrameLayout
 * measurement.
 */
package com.ixroto.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import xyz.doikki.videoplayer.player.VideoView

class AutoVideoView : FrameLayout {
    private var videoView: VideoView? = null

    private var ratio = 9 / 16f

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        videoView = VideoView(context)
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio == -1f) {
            return
        }
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        // A match-parent height at the default ratio keeps the size the parent gave.
        if (layoutParams.height == LayoutParams.MATCH_PARENT && ratio == 9 / 16f) {
            setMeasuredDimension(measuredWidth, measuredHeight)
            return
        }
        if (layoutParams.height == LayoutParams.MATCH_PARENT) {
            setMeasuredDimension((measuredHeight / ratio).toInt(), measuredHeight)
        } else {
            // Example: a width of 1080 gives 1080 * 0.5625 = 607.5, truncated to 607.
            setMeasuredDimension(measuredWidth, (measuredWidth * ratio).toInt())
            // A wrap-content height measured the video view before it was known: measure it again.
            if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
                // this.measuredHeight is the new height just set, while the local measuredHeight
                // still holds the old one.
                measureChildren(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY))
            }
        }
    }

    /**
     * Takes effect at the next measure pass, which this does not request; it returns this for
     * chaining.
     */
    fun autoWH(): AutoVideoView {
        ratio = -1f
        return this
    }

    /**
     * Both constructors create the VideoView, so this never sees null.
     */
    val videoPlayer: VideoView
        get() = videoView!!
}
