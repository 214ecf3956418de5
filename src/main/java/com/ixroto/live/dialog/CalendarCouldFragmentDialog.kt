/*
 * Bottom-sheet dialog that shows a month calendar, lets the user pick a day, and loads from the
 * server which days of each month are flagged for one device. When the calendar scrolls to a new
 * month, getMonthRecordDay asks LiveViewModel for that month's flags and stores them as
 * "yyyy-MM-dd" strings in monthDayList. It then reselects queryDate so the calendar can check each
 * day through isPoint. Day selections update selectDate and go to onSelectDayListener together
 * with whether the day is flagged, while the sure and cancel buttons hand selectDate out.
 * setDeviceInfo has to be called before the first scroll event, because the query dereferences the
 * device info with !!.
 */
package com.ixroto.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.base.databinding.MonthCalendarDayItemBinding
import com.miterel.aisee.live.databinding.LiveBottomCalendarFragmentBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.base.view.ycDialog.DialogLocal
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class CalendarCouldFragmentDialog(local: DialogLocal) : BottomDialogFragment(local) {

    companion object {

        /**
         * Returns a bottom-anchored instance with the manager attached; callers still set the
         * listeners, device info and default day before showing it.
         */
        fun create(manager: FragmentManager): CalendarCouldFragmentDialog {
            val calenderCouldFragmentDialog = CalendarCouldFragmentDialog(DialogLocal.BOTTOM)
            calenderCouldFragmentDialog.setFragmentManager(manager)
            return calenderCouldFragmentDialog
        }
    }

    /**
     * Passed to the month query, and decides whether the server's error text is shown as it is.
     */
    private var isCloudCard = false
    private var deviceInfo: DeviceInfo? = null

    var onSelectDayListener: OnSelectDayListener? = null
    var onCancelListener: OnCancelListener? = null
    var onSureListener: OnSureListener? = null

    private lateinit var liveBottomCalenderBinding: LiveBottomCalendarFragmentBinding
    private lateinit var calenderBinding: MonthCalendarBinding
    private lateinit var qnMonthCalender: QnMonthCalender
    private var year = 0
    private var month = 0
    /**
     * Scoped to the host activity, so the same view model instance is shared with the activity
     * rather than tied to this dialog.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    //init query day
    private var queryDate = LocalDate.now()

    //first time query current month
    private var isFirstQuery = true

    //select day
    private var selectDate = queryDate

    /**
     * Holds day strings from the last successful month query. Lookups format a LocalDate the same
     * way, so 2024-03-05 matches "2024-03-05".
     */
    private val monthDayList by lazy { ArrayList<String>() }

    fun setDeviceInfo(deviceInfo: DeviceInfo?) {
        this.deviceInfo = deviceInfo
    }

    fun setIsCloudTfCard(isCloudCard: Boolean) {
        this.isCloudCard = isCloudCard
    }

    override fun getLayoutRes(): Int {
        return com.miterel.aisee.live.R.layout.live_bottom_calendar_fragment
    }

    /**
     * set default select day
     */
    fun setNowDay(year: Int, month: Int, day: Int) {
        // LocalDate.of throws DateTimeException for impossible dates such as month 13 or February
        // 30. Both the first queried month and the highlighted day start from this date.
        val localDate = LocalDate.of(year, month, day)
        queryDate = localDate
        selectDate = localDate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        liveBottomCalenderBinding = LiveBottomCalendarFragmentBinding.bind(view)
        calenderBinding = liveBottomCalenderBinding.monthCalender
        qnMonthCalender = QnMonthCalender(calenderBinding)
        qnMonthCalender.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("scroll:${day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}")
                // The first scroll event always runs a query, even for queryDate's own month.
                // Later events query only when the month number differs from queryDate's; the year
                // is not compared.
                if (isFirstQuery) {
                    isFirstQuery = false
                    getMonthRecordDay(day, deviceInfo)
                } else {
                    if (day.month.value != queryDate.month.value) {
                        getMonthRecordDay(day, deviceInfo)
                        // queryDate becomes the scrolled-to day, and that is the day the success
                        // callback reselects.
                        queryDate = day
                    }
                }
            }
        })
        qnMonthCalender.setShowBottomShadow(false)
        qnMonthCalender.viewBing()
        qnMonthCalender.setMonthLayoutBackground(com.miterel.aisee.res.R.drawable.shape_ffffff_8_8)
        qnMonthCalender.setBottomMenuLayoutVisibility(View.GONE)
        calenderBinding.wcvMonthCalendar.dayBinder =
            object : MonthDayBinder<DayViewContainer> {
                override fun bind(container: DayViewContainer, data: CalendarDay) {
                    val dayOfMonth = data.date.dayOfMonth
                    container.day = data
                    container.dayView.text = dayOfMonth.toString()
                    // Only days belonging to the shown month get a visible label, and days from
                    // neighbouring months are hidden. The point view is hidden in every case, so
                    // this binder never draws the flag marker.
                    val showDay = data.position == DayPosition.MonthDate
                    container.dayView.visibility = if (showDay) View.VISIBLE else View.GONE
                    container.dayPointerView.visibility = View.GONE
                    if (showDay) {
                        // Compared against selectDate, so a rebind after a new selection moves the
                        // highlight to that day.
                        if (data.date == selectDate) {
                            //select day
                            container.dayView.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_1bc7cf_8)
                            container.dayView.setTextColor(Color.WHITE)
                        } else {
                            //not selected
                            container.dayView.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f5f5f5_8)
                            container.dayView.setTextColor(context!!.getColor(com.miterel.aisee.res.R.color.color_333333))
                        }
                        container.dayPointerView.visibility = View.GONE
                    } else {
                        container.dayView.visibility = View.GONE
                        container.dayPointerView.visibility = View.GONE
                    }
                }

                override fun create(view: View): DayViewContainer {
                    return DayViewContainer(view)
                }

            }
        // Both buttons report selectDate, not the day currently scrolled to.
        calenderBinding.tvTopSure.setOnClickListener {
            onSureListener?.onSureListener(selectDate)
        }
        calenderBinding.tvTopCancel.setOnClickListener {
            onCancelListener?.onCancelListener(selectDate)
        }
        qnMonthCalender.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            // Lets QnMonthCalender ask whether a day appears in the most recently loaded flag
            // list.
            override fun isPoint(day: LocalDate): Boolean {
                return monthDayList.contains(day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
            }

            override fun onCancel() {}

            override fun onSureClick(day: LocalDate) {}

            override fun onSelectDay(day: LocalDate) {
                // Until the first query has happened, selection events leave selectDate at the
                // value from setNowDay. The listener still gets the flag state of the event's own
                // day.
                if (!isFirstQuery) {
                    selectDate = day
                }
                onSelectDayListener?.onSelectDayListener(
                    selectDate,
                    monthDayList.contains(day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                )
                LogUtils.e("select:${day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}")
            }
        })
    }

    /**
     * Shows the loading indicator and builds a yyyyMM key, so 2024 and month 3 become "202403". It
     * then calls the view model with the device did, this key, a success callback, an error
     * callback, a third callback and isCloudCard.
     */
    private fun getMonthRecordDay(date: LocalDate, info: DeviceInfo?) {
        year = date.year
        month = date.month.value
        (requireActivity() as BaseActivity<*>).showLoading()
        val stringBuffer = StringBuffer()
        // Zero-pads single-digit months, so March gives "03" and December gives "12".
        if (month < 10) {
            stringBuffer.append("0").append(month)
        } else {
            stringBuffer.append(month)
        }
        LogUtils.e("year = $year")
        LogUtils.e("stringBuffer = $stringBuffer")
        viewMode.getCouldMonthFlg(
            info!!.did,
            year.toString() + stringBuffer,
            { monthFlg ->
                buildMonthDayRecordList(monthFlg)
                // Reselecting queryDate after the list is rebuilt fires onSelectDay again, this
                // time with the new flags.
                qnMonthCalender.selectDay(queryDate)
            },
            { _, msg ->
                var message = requireContext().resources.getString(com.miterel.aisee.res.R.string.could_month_flg_hint1)
                // The message defaults to hint1, and the cloud-card case shows the server's text
                // instead. If the server text contains the fixed phrase below, hint2 replaces
                // both.
                if (isCloudCard) {
                    message = msg
                }
                if (msg.contains("最早只能查询上个月的标识")) {
                    message = requireContext().resources.getString(com.miterel.aisee.res.R.string.could_month_flg_hint2)
                }
                LogUtils.e("msg = $msg")
                (requireActivity() as BaseActivity<*>).showErrorMsg(message)
            },
            {
                (requireActivity() as BaseActivity<*>).hindLoading()
                // Hides the loading indicator and reports selectDate along with its flag state
                // from the current list.
                onSelectDayListener?.onSelectDayListener(
                    selectDate,
                    monthDayList.contains(selectDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                )
            }, isCloudCard
        )


    }

    /**
     * build record day list
     */
    private fun buildMonthDayRecordList(monthFlg: MonthFlg) {
        // Clearing first means only the most recently fetched month's days count as flagged.
        monthDayList.clear()
        for (i in monthFlg.monthFlgs.indices) {
            monthDayList.add(monthFlg.monthFlgs[i])
        }
        LogUtils.e("monthDayList = $monthDayList")
    }

    /**
     * Binds the day item layout twice on the same root, and each binding supplies one of the two
     * child views.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val dayView: TextView = MonthCalendarDayItemBinding.bind(view).tvDayItem
        val dayPointerView: View = MonthCalendarDayItemBinding.bind(view).tvDayPoint
    }

    interface OnCancelListener {
        fun onCancelListener(day: LocalDate)
    }

    interface OnSureListener {
        fun onSureListener(day: LocalDate)
    }

    interface OnSelectDayListener {
        /**
         * isPoint is true when the day's "yyyy-MM-dd" string is in monthDayList.
         */
        fun onSelectDayListener(day: LocalDate, isPoint: Boolean)
    }
}
