// Stands in for AndroidPicker's TimeWheelLayout (com.github.gzuliyujiang.wheelpicker, not served
// here): hour, minute and (by mode) second and AM/PM wheels side by side, with labels between them.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeMeridiemSelectedListener
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelview.widget.WheelView

open class TimeWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val hourWheel = WheelView(context)
    private val minuteWheel = WheelView(context)
    private val secondWheel = WheelView(context)
    private val meridiemWheel = WheelView(context)
    private val hourLabel = TextView(context)
    private val minuteLabel = TextView(context)
    private val secondLabel = TextView(context)

    private var start = TimeEntity.target(0, 0, 0)
    private var end = TimeEntity.target(23, 59, 59)
    private var timeMode = 0
    private var hourStep = 1
    private var minuteStep = 1
    private var secondStep = 1
    private var listener: OnTimeMeridiemSelectedListener? = null
    private var selected = TimeEntity.target(0, 0, 0)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        listOf(hourWheel, hourLabel, minuteWheel, minuteLabel, secondWheel, secondLabel, meridiemWheel)
            .forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        val changed = WheelView.OnWheelChangedListener { _, _ -> notifySelected() }
        listOf(hourWheel, minuteWheel, secondWheel, meridiemWheel).forEach {
            it.onWheelChangedListener = changed
        }
        meridiemWheel.setData(listOf("AM", "PM"))
        rebuild()
    }

    /** Hours outside start..end are not offered; hour 24 is shown as 23. */
    fun setRange(start: TimeEntity, end: TimeEntity) {
        this.start = start
        this.end = end
        rebuild()
    }

    /** 0: 24-hour h:m, 1: 24-hour h:m:s, 2: 12-hour h:m with AM/PM, 3: 12-hour h:m:s with AM/PM. */
    fun setTimeMode(mode: Int) {
        timeMode = mode
        rebuild()
    }

    fun setTimeLabel(hour: String, minute: String, second: String) {
        hourLabel.text = hour
        minuteLabel.text = minute
        secondLabel.text = second
    }

    fun setTimeStep(hourStep: Int, minuteStep: Int, secondStep: Int) {
        this.hourStep = hourStep.coerceAtLeast(1)
        this.minuteStep = minuteStep.coerceAtLeast(1)
        this.secondStep = secondStep.coerceAtLeast(1)
        rebuild()
    }

    fun setOnTimeMeridiemSelectedListener(listener: OnTimeMeridiemSelectedListener) {
        this.listener = listener
    }

    /** Turns the wheels to the given time without telling the listener. */
    fun setDefaultValue(time: TimeEntity) {
        selected = time
        select(hourWheel, shownHour(time.hour))
        select(minuteWheel, time.minute)
        select(secondWheel, time.second)
        meridiemWheel.setDefaultPosition(if (time.hour < 12) 0 else 1)
    }

    private fun is12Hour() = timeMode == 2 || timeMode == 3

    private fun hasSecond() = timeMode == 1 || timeMode == 3

    private fun shownHour(hour: Int) = if (!is12Hour()) hour else if (hour % 12 == 0) 12 else hour % 12

    private fun rebuild() {
        val hours = if (is12Hour()) {
            listOf(12) + (1..11).toList()
        } else {
            (start.hour.coerceIn(0, 23)..end.hour.coerceIn(0, 23) step hourStep).toList()
        }
        hourWheel.setData(hours)
        minuteWheel.setData((0..59 step minuteStep).toList())
        secondWheel.setData((0..59 step secondStep).toList())
        listOf(hourWheel, minuteWheel, secondWheel).forEach { it.formatter = { v -> "%02d".format(v) } }
        val secondVisibility = if (hasSecond()) VISIBLE else GONE
        secondWheel.visibility = secondVisibility
        secondLabel.visibility = secondVisibility
        meridiemWheel.visibility = if (is12Hour()) VISIBLE else GONE
        setDefaultValue(selected)
    }

    /** Picks the item equal to value, else the last one below it (for stepped wheels). */
    private fun select(wheel: WheelView, value: Int) {
        var index = 0
        for (i in 0 until wheel.getItemCount()) {
            val item = wheel.getItem(i) as? Int ?: continue
            if (item == value) {
                index = i
                break
            }
            if (item < value) index = i
        }
        wheel.setDefaultPosition(index)
    }

    private fun currentTime(): TimeEntity {
        var hour = (hourWheel.getCurrentItem() as? Int) ?: start.hour
        if (is12Hour()) {
            hour %= 12
            if (meridiemWheel.currentPosition == 1) hour += 12
        }
        val minute = (minuteWheel.getCurrentItem() as? Int) ?: 0
        val second = if (hasSecond()) (secondWheel.getCurrentItem() as? Int) ?: 0 else 0
        return TimeEntity.target(hour, minute, second)
    }

    private fun notifySelected() {
        val time = currentTime()
        selected = time
        listener?.onTimeSelected(time.hour, time.minute, time.second, time.hour < 12)
    }
}
