/*
 * A popup month calendar with a top confirm/cancel bar, where the user picks a day no later than
 * today and flagged days show a dot. Callers pass a flag string for each month to
 * setMonthFlagList. It fills a map keyed by YearMonth, and the day binder reads that map on every
 * redraw. The selected day and whether its dot was showing live in two fields. They reach
 * OnDaySelectListener only when the confirm button is tapped. Scrolling months updates the title
 * and the arrow buttons, and reports the month to OnMonthChangeListener.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.base.databinding.MonthCalendarDayItemBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.LanguageUtil
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale
import razerdp.basepopup.BasePopupWindow

/**
 * isLimitMoonScroll picks how far back the calendar reaches (2 or 12 months before the current
 * one). nowSelectDay is the first highlighted day and decides which month is shown first.
 */
class PopupCalendarTop constructor(
    context: Context,
    private var isLimitMoonScroll:Boolean = true,
    private var nowSelectDay: LocalDate = LocalDate.now()
) : BasePopupWindow(context) {
    /**
     * Worked out once at construction, so a later language change does not relabel an open popup.
     */
    private val weekRes = if (LanguageUtil.getNowLanguage() == "zh" || LanguageUtil.getNowLanguage() == "tc")
        com.miterel.aisee.res.R.array.week
    else com.miterel.aisee.res.R.array.week_en
    /**
     * Set only by a day click, so it stays false when the user confirms the initial day without
     * tapping it, even if that day is flagged.
     */
    private var nowSelectIsHaveFlag = false
    private var onDaySelectListener: OnDaySelectListener? = null
    private var onDismissListener: OnDismissListener? = null
    private var onMonthChangeListener: OnMonthChangeListener? = null
    /**
     * Each list holds 1-based day numbers of that month that should show a dot.
     */
    private val flagDataArrayHashMap by lazy {
        HashMap<YearMonth, ArrayList<Int>>()
    }
    private lateinit var binding: MonthCalendarBinding

    init {
        setContentView(com.miterel.aisee.base.R.layout.month_calendar)
    }

    /**
     * The binding must be assigned before setWeekView and setWeekDateView, which both read it. The
     * same holds for setMonthFlagList, or the lateinit access throws. Tapping the shadow dismisses
     * without calling onDismissListener, unlike the cancel button.
     */
    override fun onViewCreated(contentView: View) {
        binding = MonthCalendarBinding.bind(contentView)
        setWeekView()
        setWeekDateView()
        binding.vBottomShadow.setOnClickListener {
            dismiss()
        }
        binding.tvTopCancel.visibility = View.VISIBLE
        binding.tvTopSure.visibility = View.VISIBLE
        binding.llBottomMenuLayout.visibility = View.GONE
        // Confirm only reports the selection; closing the popup is left to the listener.
        binding.tvTopSure.setOnClickListener {
            onDaySelectListener?.onDaySelect(nowSelectDay, nowSelectIsHaveFlag)
        }
        binding.tvTopCancel.setOnClickListener {
            onDismissListener?.onDismiss()
            dismiss()
        }
    }


    /**
     * Character i of everyDay marks day i + 1 when it is '1'; for example "0110" flags days 2 and
     * 3. The month's existing list is cleared and refilled, so an empty string removes all dots
     * for that month. The redraw at the end applies the change to visible days.
     */
    fun setMonthFlagList(yearMonth: YearMonth, everyDay: String) {
        LogUtils.e("yearMonth:$yearMonth")
        val monthFlagList = flagDataArrayHashMap[yearMonth]
            ?: run {
                val list = ArrayList<Int>()
                flagDataArrayHashMap[yearMonth] = list
                list
            }
        monthFlagList.clear()
        if (everyDay.isNotEmpty()) {
            everyDay.forEachIndexed { index, char ->
                if (char.toString() == "1") {
                    monthFlagList.add(index + 1)
                }
            }
        }
        binding.wcvMonthCalendar.notifyCalendarChanged()
    }

    fun setOnDaySelectListener(onDaySelectListener: OnDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener
    }

    fun setOnMonthChangeListener(onMonthChangeListener: OnMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.onDismissListener = onDismissListener
    }


    /**
     * Each child of the header row must be a TextView, and the string array needs at least as many
     * entries as there are children. Otherwise the cast or the index throws.
     */
    private fun setWeekView() {
        val weekByLanguage = context.resources.getStringArray(weekRes)
        binding.llMonthContainer.root
            .children
            .map {
                it as TextView
            }.forEachIndexed { index, textView ->
                textView.text = weekByLanguage[index]
            }
    }

    private fun setWeekDateView() {
        // A var captured by the scroll listener and the arrow handlers, so each arrow steps from
        // the month currently on screen.
        var currentMonth: YearMonth = YearMonth.of(nowSelectDay.year, nowSelectDay.month)
        val nowCurrentMonth = YearMonth.now()
        binding.tvDate.text = currentMonth.toString()
        // The range ends at the current month, so later months cannot be reached by scrolling.
        // With the limit on and current month M, only M-2 through M are available.
        binding.wcvMonthCalendar.setup(
            if (isLimitMoonScroll) nowCurrentMonth.minusMonths(2) else nowCurrentMonth.minusMonths(12),
            nowCurrentMonth,
            firstDayOfWeek = WeekFields.of(Locale.ENGLISH).firstDayOfWeek
                .let { daysOfWeek(it).first() },
        )
        binding.wcvMonthCalendar.scrollToDate(currentMonth.atStartOfMonth())
        binding.wcvMonthCalendar.dayBinder = object : MonthDayBinder<DayViewContainer> {

            override fun create(view: View): DayViewContainer {
                return DayViewContainer(view)
            }

            override fun bind(container: DayViewContainer, data: CalendarDay) {
                // Flags are looked up by the month of data.date, not by currentMonth.
                val monthFlagList = flagDataArrayHashMap[YearMonth.from(data.date)]
                // 添加详细的日志信息来调试问题
                val currentDay = data.date.dayOfMonth
                LogUtils.d("""
                    setWeekDateView Debug:
                    - currentMonth: $currentMonth
                    - flagDataArray: ${monthFlagList?.joinToString()}
                    - currentDay: $currentDay
                    - nowSelectDay: ${nowSelectDay.dayOfMonth}
                    - isSelectable: ${data.position == DayPosition.MonthDate}
                """.trimIndent())

                // Recorded so the container knows which day it currently shows.
                container.day = data
                container.dayView.text = currentDay.toString()
                // Today's cell shows the localized "today" string instead of its number.
                if (data.date == LocalDate.now()) {
                    container.dayView.text = context.getString(com.miterel.aisee.res.R.string.today)//今天
                }
                // Days from the neighbouring months are hidden and get no click listener.
                val isSelectable = data.position == DayPosition.MonthDate
                container.dayView.visibility =
                    if (isSelectable) View.VISIBLE else View.GONE

                // Containers are reused across days, so the dot is reset first. It stays hidden
                // for any month that has no flag list yet.
                container.dayPointerView.visibility = View.GONE

                if (isSelectable) {
                    // -1 is the ARGB int for opaque white text on the highlight shape.
                    if (data.date == nowSelectDay) {
                        container.dayView.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_1bc7cf_8)
                        container.dayView.setTextColor(-1)
                    } else {
                        // The plain background and text color must be set back here, because a
                        // reused container may still carry the highlight.
                        container.dayView.setBackgroundResource(com.miterel.aisee.res.R.color.color_ffffff)
                        container.dayView.setTextColor(
                            context.getColor(com.miterel.aisee.res.R.color.color_333333)
                        )
                    }
                    if (monthFlagList != null) {
                        container.dayPointerView.apply {
                            // 添加日志来确认检查结果
                            val containsDay = monthFlagList.contains(currentDay)
                            LogUtils.d("Day $currentDay pointer visibility: $containsDay")
                            visibility = if (containsDay) View.VISIBLE else View.GONE
                        }
                    }
                    // Future dates only raise a toast and leave the selection unchanged. The flag
                    // comes from the dot's visibility at click time, so it reflects the flags
                    // loaded for that month when the cell was bound. The redraw moves the
                    // highlight from the old day to the new one.
                    container.dayView.setOnClickListener {
                        if (data.date > LocalDate.now()) {
                            val str = context.getString(com.miterel.aisee.res.R.string.selected_date_greater_then_today)//选中的日期不能大于当前日期
                            CustomToast.makeText(str,context)
                            return@setOnClickListener
                        }
                        nowSelectIsHaveFlag =
                            container.dayPointerView.visibility == View.VISIBLE
                        nowSelectDay = data.date
                        binding.wcvMonthCalendar.notifyCalendarChanged()
                        LogUtils.d("Day $currentDay clicked, pointer was visible: $nowSelectIsHaveFlag")


                    }
                }
            }
        }


        // The first matching branch wins. On the current month only the next arrow is disabled. At
        // the lower bound only the previous arrow is disabled. Every other month re-enables both
        // arrows and restores their normal images.
        binding.wcvMonthCalendar.monthScrollListener = { month ->
            binding.tvDate.text = month.yearMonth.toString()
            currentMonth =
                month.yearMonth
            onMonthChangeListener?.onMonthChange(month)
            if (nowCurrentMonth.monthValue == currentMonth.monthValue && nowCurrentMonth.year == currentMonth.year) {
                binding.ivMonthNext.isEnabled = false
                binding.ivMonthNext.setImageResource(com.miterel.aisee.res.R.mipmap.ic_calender_arrow_enable_no) // 禁用状态的图片资源
            } else if (
                isLimitMoonScroll && nowCurrentMonth.minusMonths(2).monthValue == currentMonth.monthValue
            ) {
                binding.ivMonthPre.isEnabled = false
                binding.ivMonthPre.setImageResource(com.miterel.aisee.res.R.mipmap.ic_calender_back_enable_no) // 禁用状态的图片资源
            } else if (
                !isLimitMoonScroll && nowCurrentMonth.minusMonths(12).monthValue == currentMonth.monthValue
            ) {
                binding.ivMonthPre.isEnabled = false
                binding.ivMonthPre.setImageResource(com.miterel.aisee.res.R.mipmap.ic_calender_back_enable_no) // 禁用状态的图片资源
            } else {
                binding.ivMonthNext.isEnabled = true
                binding.ivMonthPre.isEnabled = true
                binding.ivMonthPre.setImageResource(com.miterel.aisee.res.R.mipmap.ic_calender_back_enable)
                binding.ivMonthNext.setImageResource(com.miterel.aisee.res.R.mipmap.ic_calender_arrow_enable)
            }
            binding.wcvMonthCalendar.notifyCalendarChanged()
        }

        // The scroll that follows fires monthScrollListener, which updates currentMonth for the
        // next tap.
        binding.ivMonthPre.setOnClickListener {
            val previousMonth =
                currentMonth.minusMonths(1)
            binding.wcvMonthCalendar.scrollToDate(previousMonth.atStartOfMonth())
        }
        binding.ivMonthNext.setOnClickListener {
            val nextMonth =
                currentMonth.plusMonths(1)
            binding.wcvMonthCalendar.scrollToDate(nextMonth.atStartOfMonth())
        }
    }

    /**
     * Holds the day label and the dot view of one calendar cell.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        // Will be set when this container is bound. See the dayBinder.
        lateinit var day: CalendarDay
        val dayView = MonthCalendarDayItemBinding.bind(view).tvDayItem

        //小点
        val dayPointerView = MonthCalendarDayItemBinding.bind(view).tvDayPoint
    }

    interface OnDaySelectListener {
        /**
         * isHaveFlag is whether the chosen day's dot was visible when it was tapped.
         */
        fun onDaySelect(selectDay: LocalDate, isHaveFlag: Boolean)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnMonthChangeListener {
        /**
         * Called on each month scroll, before the arrow states are refreshed, with the month now
         * shown.
         */
        fun onMonthChange(month: CalendarMonth)
    }
}
