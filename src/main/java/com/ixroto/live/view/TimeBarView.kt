/*
 * Draws a window two hours wide centred on currentTime. Each recorded span is placed by its offset
 * from currentTime divided by seconds per pixel, and ticks are stepped in 600-second steps across
 * the visible range. A drag subtracts the finger's travel, converted to seconds, from currentTime,
 * so dragging right moves to earlier times. setCurrentTime is ignored during a drag so that
 * outside updates don't fight the finger. The listener hears when a drag starts, gets formatted
 * time strings while it lasts, and gets the final second on release or cancel.
 */
package com.ixroto.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The playback time bar: a ruler of one day (seconds 0..86399) with the recorded spans on it and
 * the current time under the middle line. Dragging moves the time; on release the listener gets
 * the time to play from.
 */
class TimeBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** One recorded span: start and end in seconds of the day, and the record type. */
    data class RecordTime(val startTime: Int, val endTime: Int, val type: Int)

    interface OnTimeChangeListener {
        /**
         * The empty default lets implementers handle only the start and end callbacks.
         */
        fun onTimeStr(timeStr: String) {}

        fun onTimeChangedStart()

        fun onTimeChangeEnd(timeValue: Int)
    }

    private val density = resources.displayMetrics.density
    private val recordTimes = arrayListOf<RecordTime>()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 10 * density }
    private val recordPaint = Paint().apply { color = Color.parseColor("#801BC7CF") }
    private val alarmPaint = Paint().apply { color = Color.parseColor("#80FF6A4D") }
    private val centerPaint = Paint().apply { color = Color.parseColor("#1BC7CF"); strokeWidth = 2 * density }
    private var listener: OnTimeChangeListener? = null
    private var lastX = 0f
    private var dragging = false

    /** Seconds of the day shown under the middle line. */
    @set:JvmName("updateCurrentTime")
    var currentTime: Int = 0
        set(value) {
            // Clamped to the day, so -30 becomes 0 and 90000 becomes 86399; every change redraws
            // the bar.
            field = value.coerceIn(0, DAY_SECONDS - 1)
            invalidate()
        }

    fun setCurrentTime(time: Int) {
        // Updates that arrive mid-drag are dropped, not queued.
        if (!dragging) currentTime = time
    }

    fun setOnTimeChangeListener(listener: OnTimeChangeListener?) {
        this.listener = listener
    }

    fun setFontColor(color: Int) {
        textPaint.color = color
        linePaint.color = color
        invalidate()
    }

    /**
     * Appends without merging or removing duplicates; to replace the spans, call clearRecordTime
     * first.
     */
    fun addRecordTimeList(list: List<RecordTime>) {
        recordTimes.addAll(list)
        invalidate()
    }

    fun clearRecordTime() {
        recordTimes.clear()
        invalidate()
    }

    /** Seconds per pixel: the bar's width shows two hours. */
    private fun secondsPerPx() = 2 * 3600f / width.coerceAtLeast(1)

    override fun onDraw(canvas: Canvas) {
        val center = width / 2f
        val perPx = secondsPerPx()
        for (r in recordTimes) {
            // With width 720, perPx is 10, so a span starting 600 s after currentTime begins 60 px
            // right of the centre.
            val left = center + (r.startTime - currentTime) / perPx
            val right = center + (r.endTime - currentTime) / perPx
            // Spans lying wholly outside the view are skipped.
            if (right < 0 || left > width) continue
            // Type 0 is drawn in the record colour, and every other type in the alarm colour.
            canvas.drawRect(left, 0f, right, height * 0.6f, if (r.type == 0) recordPaint else alarmPaint)
        }
        // A mark every 10 minutes, a label every half hour.
        var t = (currentTime - (center * perPx).toInt()) / 600 * 600
        // t starts on a 600-second boundary near the left edge (integer division rounds toward
        // zero) and walks past the right edge.
        while (t <= currentTime + center * perPx) {
            val x = center + (t - currentTime) / perPx
            // Seconds outside the day get no marks, so near midnight the ruler ends blank.
            if (t in 0 until DAY_SECONDS) {
                val label = t % 1800 == 0
                canvas.drawLine(x, 0f, x, height * (if (label) 0.3f else 0.15f), linePaint)
                // format gives HH:MM:SS and the substring keeps HH:MM, shifted 14 dp left so it
                // sits under its tick.
                if (label) canvas.drawText(format(t).substring(0, 5), x - 14 * density, height * 0.85f, textPaint)
            }
            t += 600
        }
        canvas.drawLine(center, 0f, center, height.toFloat(), centerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                dragging = true
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onTimeChangedStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // If the finger moves 30 px right at 10 s per px, the time falls by 300 s; going
                // through the setter clamps and redraws.
                currentTime -= ((event.x - lastX) * secondsPerPx()).toInt()
                lastX = event.x
                listener?.onTimeStr(format(currentTime))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                listener?.onTimeChangeEnd(currentTime)
            }
        }
        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true
    }

    private fun format(seconds: Int) = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    companion object {
        private const val DAY_SECONDS = 24 * 3600
    }
}
