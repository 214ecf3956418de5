/*
 * Shows a popup month calendar limited to the current month and the two before it, opening on the
 * selected day's month. A day binder draws each in-month cell, highlights the selected date, shows
 * a dot when the month-change listener's isPoint returns true, and reports taps to the day-select
 * listener. Swiping or the arrow buttons move one month at a time, and the scroll callback updates
 * the title, notifies the listener and toggles the arrows at the range ends. The binder, the
 * scroll callback and both arrow handlers all share one captured currentMonth variable.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.base.databinding.MonthCalendarDayItemBinding
import com.miterel.aisee.base.databinding.PopupMonthCalendarBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.utils.LanguageUtil
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import razerdp.basepopup.BasePopupWindow

class PopupCalendar(context: Context) : BasePopupWindow(context) {
    private var onDaySelectListener: OnDaySelectListener? = null
    private var onMonthChangeListener: OnMonthChangeListener? = null
    private lateinit var binding: PopupMonthCalendarBinding
    /**
     * Read once at view creation to pick the opening month, and on every bind to choose the
     * highlighted cell.
     */
    private var nowSelectDay: LocalDate = LocalDate.now()
    /**
     * Flag strings per month, filled by setMonthFlagList.
     */
    private val flagDataArrayHashMap: HashMap<YearMonth, ArrayList<String>> by lazy { HashMap() }
    /**
     * Any language other than "zh" or "tc" gets the English week-day labels.
     */
    private val weekRes =
        if (LanguageUtil.getNowLanguage() != "zh" && LanguageUtil.getNowLanguage() != "tc") R.array.week_en else R.array.week

    init {
        setContentView(com.miterel.aisee.base.R.layout.popup_month_calendar)
    }

    override fun onViewCreated(contentView: View) {
        // binding is assigned here, so setMonthFlagList must not run before the content view
        // exists or the lateinit access throws.
        binding = PopupMonthCalendarBinding.bind(contentView)
        setWeekView()
        setWeekDateView()
        binding.vBottom.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only stores the date; the highlight moves the next time cells are bound, for example after
     * setMonthFlagList calls notifyCalendarChanged.
     */
    fun setSelectDay(selectDay: LocalDate) {
        nowSelectDay = selectDay
    }

    fun setMonthFlagList(yearMonth: YearMonth, monthFlagList: List<MonthFlg>) {
        LogUtils.e("yearMonth:${yearMonth}")
        // An existing list for the month is cleared and reused, so repeated calls replace entries
        // instead of piling them up; an empty monthFlagList leaves an empty list.
        var flagDataArray = flagDataArrayHashMap[yearMonth]
        if (flagDataArray == null) {
            flagDataArray = arrayListOf()
            flagDataArrayHashMap[yearMonth] = flagDataArray
        } else {
            flagDataArray.clear()
        }
        monthFlagList.forEach {
            flagDataArray.add(it.monthFlgs.toString())
        }
        LogUtils.e("setMonthFlagList setWeekDateView flagDataArray:$flagDataArray")
        binding.wcvMonthCalendar.notifyCalendarChanged()
    }

    fun setOnDaySelectListener(onDaySelectListener: OnDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener
    }

    fun setOnMonthChangeListener(onMonthChangeListener: OnMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener
    }

    private fun setWeekView() {
        val weekArray = context.resources.getStringArray(weekRes)
        // The nth header child gets the nth string, so the layout must not hold more children than
        // the array has entries.
        binding.llMonthContainer.root.children.forEachIndexed { index, view ->
            (view as TextView).text = weekArray[index]
        }
    }

    private fun setWeekDateView() {
        var currentMonth = YearMonth.of(nowSelectDay.year, nowSelectDay.month)
        val nowCurrentMont = YearMonth.now()
        binding.tvDate.text = currentMonth.toString()
        // With the current month as March, the range is January to March; the English first day of
        // week makes each row start on Sunday.
        binding.wcvMonthCalendar.setup(
            nowCurrentMont.minusMonths(2),
            nowCurrentMont,
            daysOfWeek(WeekFields.of(Locale.ENGLISH).firstDayOfWeek).first()
        )
        binding.wcvMonthCalendar.scrollToDate(currentMonth.atStartOfMonth())
        binding.wcvMonthCalendar.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, data: CalendarDay) {
                val flagDataArray = flagDataArrayHashMap[currentMonth]
                val monthDay = data.date.dayOfMonth
                container.day = data
                container.dayView.text = monthDay.toString()
                // Only days of the shown month are visible and clickable; leading and trailing
                // days from neighbouring months are hidden and get no click listener.
                val isNowMonthMonth = data.position == DayPosition.MonthDate
                container.dayView.isVisible = isNowMonthMonth
                // The dot is reset first because containers are reused; it reappears only when
                // isPoint returns true, and never when no month-change listener is set.
                container.dayPointerView.isGone = true
                if (isNowMonthMonth) {
                    if (data.date == nowSelectDay) {
                        container.dayView.setBackgroundResource(R.drawable.shape_1bc7cf_8)
                        container.dayView.setTextColor(0xFFFFFFFF.toInt())
                    } else {
                        container.dayView.setBackgroundResource(R.drawable.shape_f5f5f5_8)
                        container.dayView.setTextColor(context.getColor(R.color.color_333333))
                    }

                    onMonthChangeListener?.let {
                        container.dayPointerView.isGone = !it.isPoint(data.date)
                    }
                    container.dayView.setOnClickListener {
                        onDaySelectListener?.onDaySelect(data.date)
                    }
                } else {
                    container.dayView.isVisible = false
                    container.dayPointerView.isVisible = false
                }
            }
        }

        // 月份变换回调
        binding.wcvMonthCalendar.monthScrollListener = {
            binding.tvDate.text = it.yearMonth.toString()
            currentMonth = it.yearMonth
            onMonthChangeListener?.onMonthChange(it)
            if (nowCurrentMont.month.value == currentMonth.month.value) {
                // 不能向后查询
                binding.ivMonthNext.isEnabled = false
                // Any three consecutive months have distinct month numbers, so comparing month
                // values alone finds the last and first pages; each of these branches disables one
                // arrow and leaves the other as it was, and the middle page re-enables both.
                binding.ivMonthNext.setImageResource(R.mipmap.ic_calender_arrow_enable_no)
            } else if (nowCurrentMont.minusMonths(2).month.value == currentMonth.month.value) {
                // 不能向前查询
                binding.ivMonthPre.isEnabled = false
                binding.ivMonthPre.setImageResource(R.mipmap.ic_calender_back_enable_no)
            } else {
                binding.ivMonthNext.isEnabled = true
                binding.ivMonthPre.isEnabled = true
                binding.ivMonthPre.setImageResource(R.mipmap.ic_calender_back_enable)
                binding.ivMonthNext.setImageResource(R.mipmap.ic_calender_arrow_enable)
            }
        }

        binding.ivMonthPre.setOnClickListener {
            // Steps from the shown month; currentMonth itself changes only when the scroll
            // callback runs.
            val findPreMonthYearMonth = currentMonth.minusMonths(1)
            binding.wcvMonthCalendar.scrollToDate(findPreMonthYearMonth.atStartOfMonth())
        }
        binding.ivMonthNext.setOnClickListener {
            val findPreMonthYearMonth = currentMonth.plusMonths(1)
            binding.wcvMonthCalendar.scrollToDate(findPreMonthYearMonth.atStartOfMonth())
        }
    }

    /**
     * day records the CalendarDay most recently bound to this cell.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val dayView: TextView = MonthCalendarDayItemBinding.bind(view).tvDayItem
        val dayPointerView: View = MonthCalendarDayItemBinding.bind(view).tvDayPoint
    }

    interface OnDaySelectListener {
        fun onDaySelect(day: LocalDate)
    }

    /**
     * onMonthChange fires on every month scroll; isPoint is asked once per in-month day on each
     * bind.
     */
    interface OnMonthChangeListener {
        fun onMonthChange(month: CalendarMonth)
        fun isPoint(day: LocalDate): Boolean
    }
}
