// Stands in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview, not served here): a
// vertical wheel of text items; dragging turns it and it settles on the item in the middle.
package com.github.gzuliyujiang.wheelview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max

open class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnWheelChangedListener {
        fun onWheelSelected(view: WheelView, position: Int)
    }

    private var data: List<Any?> = emptyList()
    private var offset = 0f
    private var lastY = 0f
    private var downPosition = 0
    var currentPosition = 0
        private set
    var onWheelChangedListener: OnWheelChangedListener? = null
    var formatter: (Any?) -> String = { it?.toString() ?: "" }

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics
        )
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val itemHeight: Float get() = paint.textSize * 2.2f

    fun setData(items: List<*>) {
        data = items.toList()
        currentPosition = currentPosition.coerceIn(0, max(0, data.size - 1))
        offset = 0f
        requestLayout()
        invalidate()
    }

    /** Selects a position without telling the listener. */
    fun setDefaultPosition(position: Int) {
        currentPosition = position.coerceIn(0, max(0, data.size - 1))
        offset = 0f
        invalidate()
    }

    fun getCurrentItem(): Any? = data.getOrNull(currentPosition)

    fun getItem(position: Int): Any? = data.getOrNull(position)

    fun getItemCount(): Int = data.size

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widest = data.maxOfOrNull { paint.measureText(formatter(it)) } ?: 0f
        val w = (widest + paint.textSize * 2).toInt() + paddingLeft + paddingRight
        val h = (itemHeight * VISIBLE_ITEMS).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val centerX = width / 2f
        canvas.drawLine(0f, centerY - itemHeight / 2, width.toFloat(), centerY - itemHeight / 2, linePaint)
        canvas.drawLine(0f, centerY + itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, linePaint)
        val textOffset = (paint.descent() + paint.ascent()) / 2
        data.forEachIndexed { index, item ->
            val y = centerY + (index - currentPosition) * itemHeight - offset
            if (y < -itemHeight || y > height + itemHeight) return@forEachIndexed
            val distance = abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2 + 1))
            paint.color = if (index == currentPosition) Color.BLACK else Color.GRAY
            paint.alpha = (255 * (1f - distance.coerceIn(0f, 0.8f))).toInt()
            canvas.drawText(formatter(item), centerX, y - textOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || data.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                lastY = event.y
                downPosition = currentPosition
            }
            MotionEvent.ACTION_MOVE -> {
                offset += lastY - event.y
                lastY = event.y
                while (offset > itemHeight / 2 && currentPosition < data.size - 1) {
                    currentPosition++
                    offset -= itemHeight
                }
                while (offset < -itemHeight / 2 && currentPosition > 0) {
                    currentPosition--
                    offset += itemHeight
                }
                offset = offset.coerceIn(-itemHeight / 2, itemHeight / 2)
                invalidate()
            }
            // On release the item nearest the middle takes the centre at once, with no fling and
            // no settling animation. AndroidPicker's WheelView keeps a flick scrolling by its
            // velocity and then scrolls smoothly onto an item.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                if (currentPosition != downPosition) {
                    onWheelChangedListener?.onWheelSelected(this, currentPosition)
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val VISIBLE_ITEMS = 5
    }
}
