/*
 * Sets up calendar views from the kizitonwose library, either a week strip or a month grid. Each
 * day cell shows its day number or a today label, a dot, and a highlight when selected.
 * initCalendar turns a date into a month range and seven ordered weekdays, then hands them to a
 * caller block. The setup functions install a binder, set the range and scroll to the current
 * month. On every bind the binders ask CalenderCallBack for dot visibility and the selected date,
 * and taps go back through selectDate.
 */
package com.ixroto.base.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.miterel.aisee.base.databinding.MonthCalendarDayItemBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.core.WeekDayPosition
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.yearMonth
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.kizitonwose.calendar.view.WeekCalendarView
import com.kizitonwose.calendar.view.WeekDayBinder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

fun LocalDate.initCalendar(
    monthsBack: Long = 12,
    monthsForward: Long = 12,
    selectedDate: LocalDate? = null,
    action: CalendarConfig4Week.() -> Unit
) {
    // Week start comes from a fixed English locale, not the device locale, so device settings
    // never change the column order.
    val firstDayOfWeek = WeekFields.of(Locale.ENGLISH).firstDayOfWeek
    val daysOfWeek = daysOfWeek(firstDayOfWeek)
    val currentMonth = yearMonth

    // With the defaults, a receiver in month M gives a range from M-12 to M+12, 25 months in all.
    val startMonth = currentMonth.minusMonths(monthsBack)
    val endMonth = currentMonth.plusMonths(monthsForward)

    // The config is reachable only inside action, which runs with it as receiver and must do the
    // view setup itself.
    CalendarConfig4Week(
        startMonth = startMonth,
        endMonth = endMonth,
        currentMonth = currentMonth,
        daysOfWeek = daysOfWeek
    ).apply(action)
}

/**
 * Uses the library's default first day of week; the receiver date does not affect the result.
 */
fun LocalDate.weeks(): List<DayOfWeek> {
    return daysOfWeek()
}

fun WeekCalendarView.setupWeekCalendar(
    startMonth: YearMonth,
    endMonth: YearMonth,
    currentMonth: YearMonth,
    daysOfWeek: List<DayOfWeek>,
    callBack: CalenderCallBack
) {
    class WeekDayViewContainer(view: View) : ViewContainer(view) {
        val dayView: TextView = MonthCalendarDayItemBinding.bind(view).tvDayItem
        val point: View = MonthCalendarDayItemBinding.bind(view).tvDayPoint
        lateinit var day: WeekDay
    }

    // 采用周历
    dayBinder = object : WeekDayBinder<WeekDayViewContainer> {
        override fun create(view: View) = WeekDayViewContainer(view)
        override fun bind(container: WeekDayViewContainer, data: WeekDay) {
            val isMonth = data.position == WeekDayPosition.RangeDate
            container.day = data  // 保存当前日期数据，用于使用和刷新
            // isPoint's Int goes straight into visibility, so it must return a View visibility
            // constant; days outside the range never show a dot.
            container.point.visibility =
                if (isMonth) callBack.isPoint(data.date) else View.GONE   // 点显示逻辑
            bindDate(data.date, container.dayView, isMonth, callBack)
        }
    }

    val firstMonth = startMonth.atStartOfMonth()
    val lastMonth = endMonth.atEndOfMonth()
    // Week calendars take day bounds, so the range runs from the first day of startMonth to the
    // last day of endMonth; the first entry of daysOfWeek sets the first column.
    setup(firstMonth, lastMonth, daysOfWeek.first())
    scrollToWeek(currentMonth.atStartOfMonth())
}

fun CalendarView.setupMonthCalendar(
    startMonth: YearMonth,
    endMonth: YearMonth,
    currentMonth: YearMonth,
    daysOfWeek: List<DayOfWeek>,
    callBack: CalenderCallBack
) {
    class DayViewContainer(view: View) : ViewContainer(view) {
        val dayView: TextView = MonthCalendarDayItemBinding.bind(view).tvDayItem
        val point: View = MonthCalendarDayItemBinding.bind(view).tvDayPoint
        lateinit var day: CalendarDay
    }

    dayBinder = object : MonthDayBinder<DayViewContainer> {
        override fun create(view: View) = DayViewContainer(view)
        override fun bind(container: DayViewContainer, data: CalendarDay) {
            // In-dates and out-dates that pad the grid from neighbouring months count as outside
            // the month.
            val isMonth = data.position == DayPosition.MonthDate
            container.day = data
            container.point.visibility = if (isMonth) callBack.isPoint(data.date) else View.GONE
            bindDate(data.date, container.dayView, isMonth, callBack)
        }
    }
    setup(startMonth, endMonth, daysOfWeek.first())
    scrollToMonth(currentMonth)
}

// 绑定特殊处理
private fun bindDate(date: LocalDate, view: TextView, isMonth: Boolean, callBack: CalenderCallBack) {
    view.text = date.dayOfMonth.toString()
    if (date == LocalDate.now())
        view.text = view.context.getString(R.string.today)
    view.setOnClickListener { callBack.selectDate(date) }
    // Cells are recycled, so each branch resets both color and background; setOnClickListener
    // makes a view clickable, so isClickable is set after it.
    if (isMonth) {
        view.isClickable = true
        // Selection is read on every bind, so a new selection shows only once the cells are
        // rebound.
        if (date == callBack.selectFlag()) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.shape_1bc7cf_8)
        } else {
            view.setTextColor(view.context.getColor(R.color.color_333333))
            view.background = null
        }
    } else {
        view.isClickable = false
        view.setTextColor(view.context.getColor(R.color.color_00000000))
        view.background = null
    }
}
