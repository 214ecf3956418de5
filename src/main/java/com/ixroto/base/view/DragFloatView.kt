package com.ixroto.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.miterel.aisee.res.R
import kotlin.math.abs

/**
 * Floating button (customer service) that can be dragged anywhere inside its parent. On release
 * it snaps to the nearer side; a few seconds later it docks there, showing that side's icon,
 * until touched again. A tap without a drag is a normal click.
 */
class DragFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TUCK_DELAY = 3000L
    }

    /** Device the service page is opened for; empty on screens without one. */
    private var did: String = ""
    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false
    private val tuck = Runnable {
        val parentWidth = (parent as? View)?.width ?: return@Runnable
        val left = x + width / 2f < parentWidth / 2f
        setImageResource(if (left) R.mipmap.ic_customer_service_left else R.mipmap.ic_customer_service_right)
        // The docked icon has its own width: align it to the edge once it is measured.
        post { x = if (left) 0f else (parentWidth - width).toFloat() }
    }

    fun setDid(did: String) {
        this.did = did
    }

    /**
     * Stops a pending tuck (the owner calls it when it goes away).
     */
    fun cancelCountdown() {
        handler.removeCallbacks(tuck)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelCountdown()
                setImageResource(R.mipmap.ic_customer_service_default)
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x.coerceIn(0f, (parentView.width - width).toFloat().coerceAtLeast(0f))
                startY = y
                x = startX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) dragging = true
                if (dragging) {
                    x = (startX + dx).coerceIn(0f, (parentView.width - width).toFloat())
                    y = (startY + dy).coerceIn(0f, (parentView.height - height).toFloat())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    x = if (x + width / 2f < parentView.width / 2f) 0f else (parentView.width - width).toFloat()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    performClick()
                }
                handler.postDelayed(tuck, TUCK_DELAY)
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDetachedFromWindow() {
        cancelCountdown()
        super.onDetachedFromWindow()
    }
}
