/*
 * Draws one day as 24 stacked rows of oneHourHeight pixels and lets a drag pick a contiguous run
 * of hours. A touch-down fixes the anchor hour, each move rebuilds selList from the anchor to the
 * hour under the finger, and lifting the finger reports the selection and its top offset to the
 * listener. The lists given to setSelList and setHoursOfDayEnableList are kept by reference, so
 * select and enableSelectedHours change the caller's lists in place.
 */
package com.ixroto.setting.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The 24 hours of one day as a column: enabled hours (value != 0) are filled, a drag selects a
 * run of hours, which the owner can then open (enable) or close.
 */
class ScheduleDayLineEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * 24 dp per hour: at density 2.0 a row is 48 px, so the whole view is 24 × 48 = 1152 px tall.
     */
    val oneHourHeight = (24 * density).toInt()
    private var selList: ArrayList<Int> = ArrayList()
    private var enableList: ArrayList<Int> = ArrayList()
    private var listener: ((ArrayList<Int>, Int) -> Unit)? = null
    /**
     * Anchor hour of the current drag, -1 until the first touch-down.
     */
    private var downHour = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSelList(list: ArrayList<Int>) {
        selList = list
        invalidate()
    }

    fun setHoursOfDayEnableList(list: ArrayList<Int>) {
        enableList = list
        invalidate()
    }

    /** The listener gets the selected hours and the top of the selection in pixels. */
    fun setOnSelHourChangeListener(listener: (ArrayList<Int>, Int) -> Unit) {
        this.listener = listener
    }

    fun enableSelectedHours(value: Int) {
        // Selected hours past the end of enableList are skipped; the list is never extended.
        selList.forEach { if (it < enableList.size) enableList[it] = value }
        invalidate()
    }

    fun disableSelectedHours() = enableSelectedHours(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 24 rows, whatever the parent asks; only the width follows the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), oneHourHeight * 24)
    }

    /**
     * With 48 px rows, y = 100 gives hour 2; y above the top or below the bottom is clamped to 0
     * or 23.
     */
    private fun hourAt(y: Float) = (y / oneHourHeight).toInt().coerceIn(0, 23)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downHour = hourAt(event.y)
                select(downHour, downHour)
            }
            MotionEvent.ACTION_MOVE -> select(downHour, hourAt(event.y))
            // The offset is the first selected hour times the row height, e.g. hour 5 gives 240 px
            // with 48 px rows, or 0 when nothing is selected.
            MotionEvent.ACTION_UP -> listener?.invoke(selList, selList.firstOrNull()?.times(oneHourHeight) ?: 0)
        }
        // Returning true for every event keeps the MOVE and UP events of the same gesture coming
        // to this view.
        return true
    }

    private fun select(from: Int, to: Int) {
        selList.clear()
        // Works in either direction: a drag from hour 7 up to hour 4 selects 4, 5, 6 and 7.
        for (h in minOf(from, to)..maxOf(from, to)) selList.add(h)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (h in 0 until 24) {
            // A selected hour takes the selection colour even when it is enabled; an hour with no
            // enableList entry counts as disabled.
            paint.color = when {
                selList.contains(h) -> Color.parseColor("#FF9800")
                (enableList.getOrNull(h) ?: 0) != 0 -> Color.parseColor("#1BC7CF")
                else -> Color.parseColor("#EEEEEE")
            }
            val top = (h * oneHourHeight).toFloat()
            // The 1 px inset at the top and bottom leaves a gap between neighbouring rows.
            canvas.drawRect(0f, top + 1, width.toFloat(), top + oneHourHeight - 1, paint)
        }
    }
}
