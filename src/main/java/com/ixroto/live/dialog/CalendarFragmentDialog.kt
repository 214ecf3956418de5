/*
 * Bottom-sheet calendar dialog that marks the days of the shown month that have playback
 * recordings, and reports the day the user confirms. Scrolling the QnMonthCalender starts a month
 * query through the activity-scoped LiveViewModel. The LiveData result becomes a list of day
 * numbers that the calendar's isPoint callback reads back. queryDate tracks the month last queried
 * and selectDate the tapped day. Call setNowDay and setDeviceInfo before the view is created,
 * because the callbacks read those fields.
 */
package com.ixroto.live.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveBottomCalendarFragmentBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.base.view.ycDialog.DialogLocal
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class CalendarFragmentDialog(local: DialogLocal) : BottomDialogFragment(local) {

    private lateinit var liveBottomCalenderBinding: LiveBottomCalendarFragmentBinding
    private lateinit var calenderBinding: MonthCalendarBinding
    var onSetMonthFlagListener: OnSetMonthFlagListener? = null
    var onSelectDayListener: OnSelectDayListener? = null

    /**
     * Scoped to the host activity, so the month-flag LiveData and nowChannel are shared with the
     * activity.
     */
    private val viewMode: LiveViewModel by lazy {
        requireActivity().run {
            ViewModelProvider(this).get(
                LiveViewModel::class.java
            )
        }
    }

    /**
     * Holds the 1-based day-of-month numbers with recordings in the last result; it is rebuilt on
     * each result and read by isPoint.
     */
    private val monthDayList: ArrayList<Int> by lazy { ArrayList<Int>() }

    private var queryDate: LocalDate = LocalDate.now()

    private var isFirstQuery = true

    /**
     * Relies on declaration order: queryDate is already set, so both dates start as today.
     */
    private var selectDate: LocalDate = queryDate

    private var isNowSetDate = true

    /**
     * LocalDate.of throws DateTimeException for an invalid date, e.g. (2023, 2, 30).
     */
    fun setNowDay(year: Int, month: Int, day: Int) {
        selectDate = LocalDate.of(year, month, day)
        queryDate = selectDate
    }

    override fun getLayoutRes() = R.layout.live_bottom_calendar_fragment

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        liveBottomCalenderBinding = LiveBottomCalendarFragmentBinding.bind(rootView)
        calenderBinding = liveBottomCalenderBinding.monthCalender
        qnMonthCalender =
            QnMonthCalender(
                calenderBinding,
                months = 12
            )
        qnMonthCalender.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("scroll:" + day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                // The first scroll event always queries, even if its month matches queryDate, so
                // the first month shown gets its marks; queryDate is left unchanged here.
                if (isFirstQuery) {
                    isFirstQuery = false
                    getMonthRecordDay(day, deviceInfo)
                } else {
                    // Later scrolls query only when the month changes. With queryDate 2024-03-10,
                    // scrolling to 2024-04-01 compares 4 with 3, so it queries and queryDate
                    // becomes 2024-04-01.
                    if (day.monthValue != queryDate.monthValue) {
                        getMonthRecordDay(day, deviceInfo)
                        queryDate = day
                    }
                }
            }
        })
        qnMonthCalender.setShowBottomShadow(false)
        qnMonthCalender.viewBing()
        qnMonthCalender.setMonthLayoutBackground(com.miterel.aisee.res.R.drawable.shape_ffffff_8_8)
        qnMonthCalender.setBottomMenuLayoutVisibility(View.GONE)
        setMonthFlagLiveData()
        // Passes the last tapped day, or the initial date if none was tapped, and does not dismiss
        // the dialog.
        calenderBinding.tvTopSure.setOnClickListener {
            onSelectDayListener?.onSelectDayListener(selectDate)
        }
        qnMonthCalender.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            override fun onSelectDay(day: LocalDate) {
                selectDate = day
                LogUtils.e("select:" + day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + "isFirstQuery:" + isFirstQuery)
            }

            // Matches on day of month only, so the marks apply to whatever month the calendar asks
            // about.
            override fun isPoint(day: LocalDate): Boolean {
                return monthDayList.contains(day.dayOfMonth)
            }

            override fun onSureClick(day: LocalDate) {
            }

            override fun onCancel() {
            }

        })
    }

    /**
     * 标记当月有回放录像的日期
     */
    private fun setMonthFlagLiveData() {
        // Observed with the fragment as lifecycle owner. Each emission hides loading, rebuilds the
        // marked days and reselects queryDate so the calendar redraws.
        viewMode.deviceExitRecordPlayBackLiveData.observe(this, Observer {
            (requireActivity() as BaseActivity<*>).hindLoading()
            LogUtils.e("month:" + it.everyDay)
            buildMonthDayRecordList(it.everyDay)
            qnMonthCalender.selectDay(queryDate)
        })
    }

    /**
     * 获取当月有录像的日期
     */
    private fun getMonthRecordDay(day: LocalDate, deviceInfo: DeviceInfo?) {
        y = day.year
        m = day.monthValue
        (requireActivity() as BaseActivity<*>).showLoading()
        LogUtils.e("start to getMonthFlag")
        // The three lambdas, in order, log, show a failure's message, and hide loading on
        // completion.
        viewMode.getMonthFlag(
            deviceInfo,
            y,
            m,
            viewMode.nowChannel,
            {
                LogUtils.e("getMonthFlag")
            },
            { _, msg ->
                LogUtils.e("getMonthFlag msg = {$msg}")
                (requireActivity() as BaseActivity<*>).showErrorMsg(msg)
            },
            {
                LogUtils.e("getMonthFlag complete")
                (requireActivity() as BaseActivity<*>).hindLoading()
            })
    }


    /**
     * 根据返回的当月有回放录像的日期字符串构建日期list
     */
    fun buildMonthDayRecordList(everyDay: String) {
        monthDayList.clear()
        // Each character position stands for a day: index i is day i + 1, so "0110" gives days 2
        // and 3. Characters other than '1' are skipped, and an empty string leaves the list empty.
        for (i in everyDay.indices) {
            if (everyDay[i].toString() == "1") {
                monthDayList.add(i + 1)
            }
        }
        // qnMonthCalender is lateinit, so calling this before onViewCreated throws.
        qnMonthCalender.selectDay(queryDate)
    }

    private lateinit var qnMonthCalender: QnMonthCalender

    private var deviceInfo: DeviceInfo? = null

    /**
     * Stored for the scroll callback, which passes it to getMonthFlag even when it is null.
     */
    fun setDeviceInfo(deviceInfo: DeviceInfo?) {
        this.deviceInfo = deviceInfo
    }

    private var y: Int = 0
    private var m: Int = 0

    interface OnSelectDayListener {
        fun onSelectDayListener(day: LocalDate)
    }

    interface OnSetMonthFlagListener {
        fun onSetMonthFlagListener()
    }

    companion object {
        /**
         * Builds the dialog anchored at the bottom and hands it the given fragment manager.
         */
        fun create(childFragmentManager: FragmentManager): CalendarFragmentDialog {
            val dialog = CalendarFragmentDialog(DialogLocal.BOTTOM)
            dialog.setFragmentManager(childFragmentManager)
            return dialog
        }
    }
}
