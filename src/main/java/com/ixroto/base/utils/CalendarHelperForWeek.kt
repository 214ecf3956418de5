/*
 * Sets up the same week strip and month grid as CalendarHelper, but with a separate item layout
 * and CalenderCallBack4Week. Its labels read month/day instead of the bare day number.
 * initCalendar4Week derives the month range and weekday order and passes them to a caller block
 * through CalendarConfig4Week. The two setup functions install binders that call this file's
 * bindDate with the current month. On each bind the callback supplies dot visibility and the
 * selected date, and it receives taps.
 */
package com.ixroto.base.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.miterel.aisee.base.databinding.MonthCalendarDayItemForWeekBinding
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
import com.ixroto.base.extra.textSp
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

fun LocalDate.initCalendar4Week(
    monthsBack: Long = 12,
    monthsForward: Long = 12,
    selectedDate: LocalDate? = null,
    action: CalendarConfig4Week.() -> Unit
) {
    // The English locale fixes the week start no matter what the device settings are.
    val firstDayOfWeek = WeekFields.of(Locale.ENGLISH).firstDayOfWeek
    val daysOfWeek = daysOfWeek(firstDayOfWeek)
    val currentMonth = yearMonth

    // For a receiver in month M the defaults span M-12 through M+12.
    val startMonth = currentMonth.minusMonths(monthsBack)
    val endMonth = currentMonth.plusMonths(monthsForward)

    CalendarConfig4Week(
        startMonth = startMonth,
        endMonth = endMonth,
        currentMonth = currentMonth,
        daysOfWeek = daysOfWeek
    ).apply(action)
}

fun WeekCalendarView.setupWeekCalendar4Week(
    startMonth: YearMonth,
    endMonth: YearMonth,
    currentMonth: YearMonth,
    daysOfWeek: List<DayOfWeek>,
    callBack: CalenderCallBack4Week
) {
    class WeekDayViewContainer(view: View) : ViewContainer(view) {
        val dayView: TextView = MonthCalendarDayItemForWeekBinding.bind(view).tvDayItem
        val point: View = MonthCalendarDayItemForWeekBinding.bind(view).tvDayPoint
        lateinit var day: WeekDay
    }

    // 采用周历
    dayBinder = object : WeekDayBinder<WeekDayViewContainer> {
        override fun create(view: View) = WeekDayViewContainer(view)
        override fun bind(container: WeekDayViewContainer, data: WeekDay) {
            // RangeDate marks days within setup's bounds; other days get no dot and are not
            // clickable.
            val isMonth = data.position == WeekDayPosition.RangeDate
            container.day = data  // 保存当前日期数据，用于使用和刷新
            // isPoint's result is used directly as a visibility value.
            container.point.visibility =
                if (isMonth) callBack.isPoint(data.date) else View.GONE   // 点显示逻辑
            bindDate(currentMonth, data.date, container.dayView, isMonth, callBack)
        }
    }

    val firstMonth = startMonth.atStartOfMonth()
    val lastMonth = endMonth.atEndOfMonth()
    // The range runs from the first day of startMonth to the last day of endMonth, and the first
    // column is daysOfWeek's first entry.
    setup(firstMonth, lastMonth, daysOfWeek.first())
    scrollToWeek(currentMonth.atStartOfMonth())
}

fun CalendarView.setupMonthCalendar4Week(
    startMonth: YearMonth,
    endMonth: YearMonth,
    currentMonth: YearMonth,
    daysOfWeek: List<DayOfWeek>,
    callBack: CalenderCallBack4Week
) {
    class DayViewContainer(view: View) : ViewContainer(view) {
        val dayView: TextView = MonthCalendarDayItemForWeekBinding.bind(view).tvDayItem
        val point: View = MonthCalendarDayItemForWeekBinding.bind(view).tvDayPoint
        lateinit var day: CalendarDay
    }

    dayBinder = object : MonthDayBinder<DayViewContainer> {
        override fun create(view: View) = DayViewContainer(view)
        override fun bind(container: DayViewContainer, data: CalendarDay) {
            // Padding days from neighbouring months are treated as outside the month.
            val isMonth = data.position == DayPosition.MonthDate
            container.day = data
            container.point.visibility = if (isMonth) callBack.isPoint(data.date) else View.GONE
            bindDate(currentMonth, data.date, container.dayView, isMonth, callBack)
        }
    }
    setup(startMonth, endMonth, daysOfWeek.first())
    scrollToMonth(currentMonth)
}

// 绑定特殊处理
private fun bindDate(
    month: YearMonth,
    date: LocalDate,
    view: TextView,
    isMonth: Boolean,
    callBack: CalenderCallBack4Week
) {

    // Month part comes from date itself; the day is zero-padded, so month 3,
    // day 5 gives "3/05".
    view.text = "${date.monthValue}/${date.dayOfMonth.toString()
        .let { day -> if (day.length == 1) "0$day" else day }}"

    // Today's cell replaces the month/day label; in Vietnamese, textSp(10f) is also applied to the
    // label.
    if (date == LocalDate.now()) {
        view.text = view.context.getString(R.string.today)
        if (LanguageUtil.getNowLanguage() == "vi") {
            view.textSp(10f)
        }
    }
    // setOnClickListener makes the view clickable, so the isClickable assignments below must
    // follow it to block taps outside the range.
    view.setOnClickListener { callBack.selectDate(date) }
    if (isMonth) {
        view.isClickable = true
        // The selected date is compared on every bind, and both branches reset color and
        // background because cells are reused.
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
