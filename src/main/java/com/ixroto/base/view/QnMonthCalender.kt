/*
 * Wraps a month-view CalendarView binding into a date picker with a title, previous and next month
 * arrows, cancel and confirm controls and a bottom shadow. viewBing wires every listener and then
 * calls updateMonthView, which rebuilds the calendar around selectedDate within a range derived
 * from maxDate and months. Day taps, month scrolls and button presses update selectedDate,
 * monthDate, the title and the arrow states, then report out through QnCalenderCallBack and
 * MonthScrollCallBack. setShowBottomShadow takes effect only if called before viewBing, and
 * setCallBack should come before rendering so isPoint can mark days.
 */
package com.ixroto.base.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.core.yearMonth
import com.kizitonwose.calendar.view.CalendarView
import com.ixroto.base.extra.setTextContentById
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.CalenderCallBack
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.utils.initCalendar
import com.ixroto.base.utils.setupMonthCalendar
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 月日历视图组件
 * 用于显示月历视图，支持日期选择、月份切换等功能
 * @param binding 绑定的视图
 * @param selectedDate 选中的日期
 * @param maxDate 极限日期
 * @param months 支持显示多少个月份
 */
class QnMonthCalender constructor(
    private val binding: MonthCalendarBinding,
    var selectedDate: LocalDate = LocalDate.now(),
    @set:JvmName("putMaxDate") var maxDate: LocalDate = selectedDate,
    private val months: Long = 3
) {
    /**
     * onSelectDay fires on a day tap and on each rebuild; onSureClick receives selectedDate on
     * confirm; onCancel follows any dismiss control; isPoint decides whether a day shows its dot.
     */
    interface QnCalenderCallBack {
        fun onSelectDay(select:LocalDate)
        fun onSureClick(select:LocalDate)
        fun onCancel()
        fun isPoint(select:LocalDate): Boolean
    }
    // Set through the setters below, the form every caller uses.
    private var callBack: QnCalenderCallBack? = null
    private var scrollCallBack: MonthScrollCallBack? = null
    /**
     * Read only inside viewBing, so changing it afterwards has no effect on the shadow.
     */
    private var showBottomShadow = true
    fun setCallBack(callBack: QnCalenderCallBack?) { this.callBack = callBack }
    fun setScrollCallBack(scrollCallBack: MonthScrollCallBack?) { this.scrollCallBack = scrollCallBack }
    fun setShowBottomShadow(show: Boolean) { showBottomShadow = show }
    /**
     * The property setter is renamed to putMaxDate on the JVM so that this explicit setMaxDate
     * does not clash with it; neither one rebuilds the calendar.
     */
    fun setMaxDate(date: LocalDate) { maxDate = date }
    //月视图日历切换时的当前月份
    var monthDate: LocalDate = LocalDate.now()

    private fun showPoint(localDate: LocalDate): Int{
        return if (callBack?.isPoint(localDate) == true) View.VISIBLE else View.GONE
    }

    val monthCalendarView: CalendarView get() = binding.wcvMonthCalendar
    private val mContext: Context get() = binding.root.context

    /**
     * Reopens the layout and rebuilds the whole calendar around the new day.
     */
    fun selectDay(day:LocalDate){
        selectedDate = day
        binding.llMonthLayout.isVisible = true
        updateMonthView()
    }

    fun setMonthLayoutVisibility(visibility: Int){
        binding.llMonthLayout.visibility = visibility
    }

    fun setMonthLayoutBackground(res: Int){
        binding.llMonthLayout.setBackgroundResource(res)
    }

    /**
     * The bottom menu and the top cancel and confirm texts are exclusive: VISIBLE hides the top
     * pair, and any other value shows them.
     */
    fun setBottomMenuLayoutVisibility(visibility: Int){
        binding.llBottomMenuLayout.visibility = visibility
        binding.tvTopCancel.visibility = if(visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.tvTopSure.visibility = if(visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun viewBing() {
        // Any language other than "zh" or "tc" gets the English weekday labels.
        val weekRes = if (LanguageUtil.getNowLanguage() != "zh" && LanguageUtil.getNowLanguage() != "tc") {
            R.array.week_en
        } else {
            R.array.week
        }
        val daysOfWeek = mContext.resources.getStringArray(weekRes)

        // Each header child is cast to TextView and labeled by index, so a non-TextView child or
        // more children than array entries throws.
        binding.llMonthContainer.root.children
            .map { it as TextView }
            .forEachIndexed { index, textView ->
                textView.text = daysOfWeek[index]
            }
        // Every dismiss path hides the layout before notifying the callback.
        binding.btnCancel.setOnClickListener {
            binding.llMonthLayout.isVisible = false
            callBack?.onCancel()
        }
        binding.tvTopCancel.setOnClickListener {
            binding.llMonthLayout.isVisible = false
            callBack?.onCancel()
        }
        binding.btnSure.setOnClickListener {
            binding.llMonthLayout.isVisible = false
            onSureBtnClick(selectedDate)
        }
        binding.tvTopSure.setOnClickListener {
            binding.llMonthLayout.isVisible = false
            onSureBtnClick(selectedDate)
        }
        // Scrolling updates only the title, with no onSelectDay, and recomputes the arrows for the
        // new month.
        monthCalendarView.monthScrollListener = {
            monthDate = it.yearMonth.atDay(1)
            //当月视图所指向的日期改变时，改变对应的日期显示
            upDateMonthCalendarTvDate(monthDate, false)
            scrollCallBack?.scrollEvent(monthDate)
            setIvMonthEnabled(monthDate)
        }
        binding.run {
            ivMonthPre.setOnClickListener {
                monthCalendarView.smoothScrollToMonth(monthDate.yearMonth.previousMonth)
            }
            ivMonthNext.setOnClickListener {
                monthCalendarView.smoothScrollToMonth(monthDate.yearMonth.nextMonth)
            }
            vBottomShadow.isVisible = showBottomShadow
            vBottomShadow.setOnClickListener {
                binding.llMonthLayout.isVisible = false
                callBack?.onCancel()

            }
        }
        // Rendering comes last, so the listeners above already exist when the calendar is built.
        updateMonthView()
    }


    private fun updateMonthView(){
        // The block runs with the config as receiver, and its startMonth, endMonth and daysOfWeek
        // feed setupMonthCalendar.
        maxDate.initCalendar(months, 0L, selectedDate) {
            val config = this
            monthCalendarView.setupMonthCalendar(
                config.startMonth,
                config.endMonth,
                selectedDate.yearMonth,
                config.daysOfWeek,
                object :CalenderCallBack{
                    override fun isPoint(day: LocalDate): Int =showPoint(day)

                    override fun selectDate(date: LocalDate) {
                        // Days after today, not after maxDate, are rejected with a toast and leave
                        // the selection unchanged.
                        if(date > LocalDate.now()) {
                            CustomToast.makeText(mContext.getString(R.string.selected_date_greater_then_today),mContext)
                            return
                        }
                        selectLocalDate(date)
                    }

                    override fun selectFlag(): LocalDate = selectedDate
                }
            )
            // The default isSelectDay is true, so each rebuild also reports selectedDate through
            // onSelectDay.
            upDateMonthCalendarTvDate(selectedDate)
            // Arrows are computed against maxDate itself: minus is 0, so the previous arrow is
            // enabled when months > 0 and the next arrow is disabled.
            setIvMonthEnabled(maxDate)
        }
    }


    /**
     * 控制向前向后的ImageView是否可用
     */
    private fun setIvMonthEnabled(localDate: LocalDate){
        val limitDate = maxDate
        // 比较当前绘制的月份和极限日期
        val curMonth = if (limitDate.year - localDate.year > 0) {
            // Any positive year gap adds 12. With maxDate in March of the next year and December
            // shown, curMonth is 15 and minus is 3; with months 3 that falls outside 0 until 3, so
            // previous is disabled and next is forced on.
            limitDate.monthValue + 12
        } else {
            limitDate.monthValue
        }
        val minus = curMonth - localDate.monthValue
        //月视图滑动控制
        val enabledLastMonth = minus in 0 until months.toInt()
        binding.ivMonthPre.isEnabled = enabledLastMonth
        binding.ivMonthNext.isEnabled = localDate.monthValue != limitDate.monthValue
        if(!enabledLastMonth){
            binding.ivMonthNext.isEnabled = true
        }
    }

    /**
     * 更新月视图选择的日期文本内容
     * @param localDate：选择的年月
     * @param isSelectDay:是否是点击每天日期
     */
    private fun upDateMonthCalendarTvDate(localDate: LocalDate, isSelectDay: Boolean = true){
        // The title shows only year and month in the form year/month, even when the argument is a
        // specific day.
        binding.tvDate.text = localDate.format(DateTimeFormatter.ofPattern("yyyy/MM"))
        if(isSelectDay) {
            callBack?.onSelectDay(localDate)
        }
    }

    /**
     * 更新选择的日期
     * @param localDate：选择的年月
     */
    private fun selectLocalDate(localDate: LocalDate?) {
        localDate?.apply{
            val oldDate = selectedDate
            selectedDate = localDate
            // Both the old and the new date are redrawn, so the old cell loses its highlight and
            // the new one gains it.
            oldDate?.let { monthCalendarView.notifyDateChanged(it) }
            monthCalendarView.notifyDateChanged(selectedDate)
            monthCalendarView.scrollToDate(selectedDate)
            upDateMonthCalendarTvDate(localDate)
        }
    }

    /**
     * A null date is ignored, and no callback fires.
     */
    private fun onSureBtnClick(localDate: LocalDate?){
        localDate?.apply {
            callBack?.onSureClick(localDate)
        }
    }

    /**
     * This replaces the top confirm listener that viewBing sets, so it must run after viewBing or
     * it gets overwritten.
     */
    fun setAllSelectEvent(content:String, action:()->Unit){
        binding.llMonthLayout.isVisible = false
        binding.tvTopSure.also {
            it.setTextContentById(content)
            it.setOnClickListener { action.invoke() }
        }
    }
}
