package com.ixroto.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Holds the small landscape video window. While drag is enabled the window follows the finger,
 * kept inside this layout; turning drag off puts it back in place.
 */
class DragNsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var dragEnable = false
    private var lastX = 0f
    private var lastY = 0f

    fun setDragEnable(enable: Boolean) {
        dragEnable = enable
        if (!enable) for (i in 0 until childCount) getChildAt(i).apply { translationX = 0f; translationY = 0f }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnable) return super.onInterceptTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            lastX = ev.rawX
            lastY = ev.rawY
        }
        // A move of more than a few pixels is a drag, taken from the child.
        return ev.actionMasked == MotionEvent.ACTION_MOVE && Math.abs(ev.rawX - lastX) + Math.abs(ev.rawY - lastY) > 8
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnable || childCount == 0) return super.onTouchEvent(event)
        val child = getChildAt(0)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch beside the window is left to the views below it.
                if (event.x !in child.x..child.x + child.width || event.y !in child.y..child.y + child.height) return false
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                child.translationX = (child.translationX + event.rawX - lastX)
                    .coerceIn(-child.left.toFloat(), (width - child.right).toFloat())
                child.translationY = (child.translationY + event.rawY - lastY)
                    .coerceIn(-child.top.toFloat(), (height - child.bottom).toFloat())
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }
}
