/*
 * Shows a month calendar in a popup where the user picks a day up to today and confirms or cancels
 * the choice. onViewCreated binds the layout, fills the weekday header, and sets up the calendar
 * view with its day binder, scroll listener and arrow buttons. The selected day and whether it
 * carried a flag are held in two fields that the day click handler writes and the confirm button
 * reports. Callers supply per-month flag strings through setMonthFlagList, which the binder reads
 * to show a dot under flagged days; this reads binding, so it needs onViewCreated to have run
 * first.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.MonthCalendarDayItemBinding
import com.miterel.aisee.base.databinding.PopupMonthCalendar2Binding
import com.miterel.aisee.res.R as RES_R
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
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.text.trimIndent
import razerdp.basepopup.BasePopupWindow

/**
 * When isLimitMoonScroll is true, scrolling reaches back two months before the current one; when
 * false, twelve months. selectDay is the day highlighted and scrolled to at start.
 */
class PopupCalendar2(
    context: Context, private var isLimitMoonScroll: Boolean = true,
    selectDay: LocalDate = LocalDate.now(),
) : BasePopupWindow(context) {

    private var nowSelectDay: LocalDate = selectDay
    /**
     * Set only by a day click, from that cell's dot visibility. It stays false until the user
     * clicks a day, even if the initial selectDay is flagged.
     */
    private var nowSelectIsHaveFlag = false
    private var onDaySelectListener: OnDaySelectListener? = null
    private var onMonthChangeListener: OnMonthChangeListener? = null
    private var onCancelListener: OnCancelListener? = null
    
    private lateinit var binding: PopupMonthCalendar2Binding
    /**
     * Maps a month to the 1-based day numbers that carry a flag; filled by setMonthFlagList and
     * read by the day binder.
     */
    private val flagDataArrayHashMap by lazy { HashMap<YearMonth, ArrayList<Int>>() }

    /**
     * Both the "zh" and "tc" languages get the same array; any other language gets the English
     * one.
     */
    private val weekRes = if (LanguageUtil.getNowLanguage() == "zh") RES_R.array.week else if (
        LanguageUtil.getNowLanguage() == "tc"
    ) RES_R.array.week else RES_R.array.week_en

    init {
        setContentView(R.layout.popup_month_calendar_2)
    }

    override fun onViewCreated(contentView: View) {
        binding = PopupMonthCalendar2Binding.bind(contentView)

        setWeekView()
        setWeekDateView()
        // Tapping the shaded area dismisses the popup, while the confirm and cancel buttons only
        // call their listeners and leave dismissing to them.
        binding.vBottomShadow.setOnClickListener {
            dismiss()
        }
        binding.tvTopCancel.visibility = View.VISIBLE
        binding.tvTopSure.visibility = View.VISIBLE
        binding.llBottomMenuLayout.visibility = View.GONE

        // Reports the current selection without dismissing; if no day was clicked, this is the
        // constructor's selectDay with no flag.
        binding.tvTopSure.setOnClickListener {
            onDaySelectListener?.onDaySelect(nowSelectDay, nowSelectIsHaveFlag)
        }
        binding.tvTopCancel.setOnClickListener {
            onCancelListener?.onCancel()
        }
    }


    /**
     * 设置每月的数据标记
     * @param yearMonth YearMonth 0000-01
     * @param everyDay String 含有标记则为1,反之则为0
     */
    fun setMonthFlagList(yearMonth: YearMonth, everyDay: String) {
        // Rebuilds the month's list from scratch, so a second call for the same month replaces the
        // earlier flags, and an empty string clears them.
        LogUtils.e("yearMonth:$yearMonth")
        var flagDataArray = flagDataArrayHashMap[yearMonth]
        if (flagDataArray == null) {
            flagDataArray = ArrayList<Int>()
            flagDataArrayHashMap[yearMonth] = flagDataArray
        } else {
            flagDataArray = flagDataArrayHashMap[yearMonth]!!
            flagDataArray.clear()
        }

        // Character index 0 is day 1, and only the character '1' flags a day. For example "0110"
        // stores [2, 3], so days 2 and 3 show a dot.
        everyDay.forEachIndexed { index, c ->
            if (c.toString() == "1") {
                flagDataArray.add(index+1)
            }
        }
        LogUtils.e("setMonthFlagList setWeekDateView flagDataArray:$flagDataArray")
        // Rebinds all visible cells so the new dots appear at once.
        binding.wcvMonthCalendar.notifyCalendarChanged()
    }


    fun setOnDaySelectListener(onDaySelectListener: OnDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener
    }

    fun setOnCancelListener(onCancelListener: OnCancelListener) {
        this.onCancelListener = onCancelListener
    }


    fun setOnMonthChangeListener(onMonthChangeListener: OnMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener
    }

    private fun setWeekView() {
        // 设置标题
        val rootView = binding.llMonthContainer.root
        val weekList = context.resources.getStringArray(weekRes)
        // Every child of the header row must be a TextView, and the array needs at least as many
        // entries as there are children, or the cast or index fails.
        rootView.children
            .map { it as TextView }
            .forEachIndexed { index, textView ->
                textView.text = weekList[index]
            }
    }

    private fun setWeekDateView() {
        var currentMonth = YearMonth.of(nowSelectDay.year, nowSelectDay.month)
        val nowCurrentMont = YearMonth.now()
        binding.tvDate.text = currentMonth.toString()

        // The range always ends at the current month, so later months cannot be scrolled to.
        val startMonth = if (isLimitMoonScroll) {
            nowCurrentMont.minusMonths(2)
        } else {
            nowCurrentMont.minusMonths(12)

        }
        // daysOfWeek(firstDayOfWeek).first() returns the same day, so the grid starts on the first
        // weekday of English week rules.
        val firstDayOfWeek = WeekFields.of(Locale.ENGLISH).firstDayOfWeek

        binding.wcvMonthCalendar.setup(
            startMonth,
            nowCurrentMont,
            firstDayOfWeek = daysOfWeek(firstDayOfWeek).first()
        )

        binding.wcvMonthCalendar.scrollToDate(currentMonth.atStartOfMonth()) // 回到当前月
        binding.wcvMonthCalendar.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun bind(container: DayViewContainer, data: CalendarDay) {
                // The lookup uses the month of the day being bound, so adjacent month pages show
                // their own flags. The month scroll listener calls notifyCalendarChanged so cells
                // rebind after a scroll.
                val flagDataArray = flagDataArrayHashMap[YearMonth.from(data.date)]
                LogUtils.d(
                    """
                        setWeekDateView Debug:
                        - currentMonth: $currentMonth
                        - flagDataArray: ${flagDataArray?.joinToString()}
                        - currentDay: ${data.date.dayOfMonth}
                        - nowSelectDay: ${nowSelectDay.dayOfMonth}
                        - isSelectable: ${data.position == DayPosition.MonthDate}
                    """.trimIndent()
                )
                container.day = data
                val dayView = container.dayView
                dayView.text = data.date.dayOfMonth.toString()
                // Today's cell shows the localized "today" text instead of its number.
                if (data.date == LocalDate.now()) {
                    dayView.text = context.getString(RES_R.string.today)
                }
                dayView.visibility = if (data.position == DayPosition.MonthDate) View.VISIBLE else View.GONE
                // Cells are reused between bindings, so the dot and background are reset on every
                // bind instead of being left from an earlier day.
                container.dayPointerView.visibility = View.GONE // 默认隐藏指针

                // Leading and trailing days from neighbouring months stay hidden and get no click
                // handler.
                if (data.position != DayPosition.MonthDate) {
                    dayView.visibility = View.GONE
                    container.dayPointerView.visibility = View.GONE
                    return
                }

                if (data.date == nowSelectDay) {
                    dayView.setBackgroundResource(RES_R.drawable.shape_1bc7cf_8)
                    dayView.setTextColor(Color.WHITE)
                } else {
                    dayView.setBackgroundResource(RES_R.color.color_ffffff)
                    dayView.setTextColor(context.getColor(RES_R.color.color_333333))
                }

                // A month with no list leaves every dot hidden.
                flagDataArray?.let {
                    val contains = it.contains(data.date.dayOfMonth)
                    LogUtils.d("Day ${data.date.dayOfMonth} pointer visibility: $contains")
                    container.dayPointerView.visibility = if (contains) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }


                }

                dayView.setOnClickListener {
                    // Days after today exist only in the current month, since the range ends
                    // there; tapping one shows a toast and leaves the selection unchanged.
                    if (data.date > LocalDate.now()) { // 选中今天之后的日期,提示当前时间之后的日期
                        val msg = context.getString(RES_R.string.selected_date_greater_then_today)
                        CustomToast.makeText(msg, context)
                        return@setOnClickListener
                    }
                    // Reads the dot state as bound at click time, so flags set later for this day
                    // are only seen on the next click.
                    nowSelectIsHaveFlag =
                        container.dayPointerView.visibility == View.VISIBLE // 只在点击时检查指针的可见性
                    nowSelectDay = data.date
                    binding.wcvMonthCalendar.notifyCalendarChanged() // 会触发dayBinder的bind方法
                    LogUtils.d(
                        "Day ${data.date.dayOfMonth} clicked, pointer was visible: $nowSelectIsHaveFlag"
                    )
                }
            }

            override fun create(view: View) = DayViewContainer(view)
        }

        // Runs after each month change, including scrolls started by the arrow buttons. It updates
        // the title and currentMonth, notifies the listener, then sets the arrow state.
        binding.wcvMonthCalendar.monthScrollListener = { month: CalendarMonth ->
            binding.tvDate.text = month.yearMonth.toString()
            currentMonth = month.yearMonth
            onMonthChangeListener?.onMonthChange(month)
            if (nowCurrentMont.month.value == currentMonth.month.value && nowCurrentMont.year == currentMonth.year) {
                // 如果当前月是本月，禁用下一个月按钮
                binding.ivMonthNext.isEnabled = false
                // Only the next arrow is changed here; the previous arrow keeps the state it had.
                binding.ivMonthNext.setImageResource(RES_R.mipmap.ic_calender_arrow_enable_no)
            } else if (isLimitMoonScroll && nowCurrentMont.minusMonths(2).month.value == currentMonth.month.value) {
                // 如果当前月是2个月前，禁用上一个月按钮
                binding.ivMonthPre.isEnabled = false
                // Only the month-of-year value is compared, without the year. With the two-month
                // range no other reachable month shares that value, so this matches just the
                // earliest month.
                binding.ivMonthPre.setImageResource(RES_R.mipmap.ic_calender_back_enable_no)
            } else if (!isLimitMoonScroll && nowCurrentMont.minusMonths(12).month.value == currentMonth.month.value) {
                // 如果当前月是12个月前，禁用上一个月按钮
                binding.ivMonthPre.isEnabled = false
                // With the twelve-month range, the earliest month has the same month value as the
                // current month. The first branch handles the current month because it also checks
                // the year, so this branch is reached only for the earliest month.
                binding.ivMonthPre.setImageResource(RES_R.mipmap.ic_calender_back_enable_no)
            } else {
                // Any month between the ends re-enables both arrows, which undoes whatever an end
                // month disabled.
                binding.ivMonthNext.isEnabled = true
                binding.ivMonthPre.isEnabled = true
                binding.ivMonthPre.setImageResource(RES_R.mipmap.ic_calender_back_enable)
                binding.ivMonthNext.setImageResource(RES_R.mipmap.ic_calender_arrow_enable)
            }
            binding.wcvMonthCalendar.notifyCalendarChanged() // 会触发dayBinder的bind方法

        }

        // Relies on currentMonth being kept up to date by the scroll listener, so each tap moves
        // one month from the page now shown.
        binding.ivMonthPre.setOnClickListener {
            // 返回上一个月
            binding.wcvMonthCalendar.scrollToDate(currentMonth.minusMonths(1).atStartOfMonth())
        }

        binding.ivMonthNext.setOnClickListener {
            // 前往下一个月
            binding.wcvMonthCalendar.scrollToDate(currentMonth.plusMonths(1).atStartOfMonth())
        }


    }


    /**
     * Holds the day number view and the flag dot view of one calendar cell.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay // Will be set when this container is bound.
        /**
         * The item layout is bound twice, once for each view, and both bindings find their views
         * in the same cell view.
         */
        val dayView: TextView = MonthCalendarDayItemBinding.bind(view).tvDayItem
        val dayPointerView: View = MonthCalendarDayItemBinding.bind(view).tvDayPoint
    }

    interface OnDaySelectListener {
        /**
         * isHaveFlag is whether the chosen day showed a dot when it was clicked.
         */
        fun onDaySelect(day: LocalDate, isHaveFlag: Boolean)
    }

    interface OnMonthChangeListener {
        /**
         * Called for each month the calendar settles on; a caller can use it to load flags with
         * setMonthFlagList.
         */
        fun onMonthChange(month: CalendarMonth)
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

}
