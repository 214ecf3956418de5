package com.ixroto.news.fragment

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.atStartOfMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toDD
import com.ixroto.base.extra.toYYMM
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.popup.PopupCalendar
import com.sdk.debug.LogUtils
import java.time.LocalDate

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {

    private var isFirstComeIn = false
    private var isPlaying = false
    private var page = 1

    private var nowSelectedDevice: DeviceInfo? = null
    private var nowSelectDay: LocalDate = LocalDate.now()

    private var calendarPopup: PopupCalendar? = null
    private var calendarMonth: CalendarMonth? = null
    private var firstCome = false
    private var showTextMessage = false
    private var qnMonthCalender: QnMonthCalender? = null

    private fun dealImageScale() {
        var oneScale = 1F
        val scaleGesture =
            ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Each scale callback moves the zoom a fixed 0.05 whatever the pinch speed, so
                    // 20 enlarging callbacks take the image from 1.0 to 2.0.
                    if (detector.scaleFactor > 1) {
                        oneScale += 0.05F
                    } else {
                        oneScale -= 0.05F
                    }
                    // The zoom is kept within 1x to 8x.
                    if (oneScale < 1.0F) {
                        oneScale = 1.0F
                    } else if (oneScale > 8.0F) {
                        oneScale = 8.0F
                    }
                    binding.ivMsgImg.scaleX = oneScale
                    binding.ivMsgImg.scaleY = oneScale
                    // The pan is reset on every zoom step, so the image re-centres and the drag
                    // bounds below are computed from a centred start.
                    binding.ivMsgImg.translationX = 0F
                    binding.ivMsgImg.translationY = 0F
                    return super.onScale(detector)
                }
            })
        val drag = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, d1: Float, d2: Float): Boolean {
                // Drag only while zoomed in, keeping the image within its scaled bounds
                if (binding.ivMsgImg.scaleX > 1F) {
                    // d1 and d2 are the scroll distances since the previous event. Subtracting the
                    // current translation gives the offset the image would reach.
                    val distanceX = d1 - binding.ivMsgImg.translationX
                    val distanceY = d2 - binding.ivMsgImg.translationY
                    val width = binding.ivMsgImg.width.toFloat()
                    val height = binding.ivMsgImg.height.toFloat()
                    // The height also uses scaleX, which holds because both axes are always set to
                    // the same zoom.
                    val widthActual = binding.ivMsgImg.scaleX * width
                    val heightActual = binding.ivMsgImg.scaleX * height
                    // The image may move at most half its extra width each way. For example, a
                    // width of 400 at 2x gives 800, so the allowed range is -200 up to but not
                    // including 200. A step past the edge is dropped for that axis only.
                    if ((width - widthActual) / 2 <= distanceX && distanceX < (widthActual - width) / 2) {
                        binding.ivMsgImg.translationX = -distanceX
                    }
                    if ((height - heightActual) / 2 <= distanceY && distanceY < (heightActual - height) / 2) {
                        binding.ivMsgImg.translationY = -distanceY
                    }
                }
                return super.onScroll(e1, e2, d1, d2)
            }
        })
        // Every event goes to both detectors, and returning true consumes it, so both the pinch
        // and the drag see the whole gesture.
        binding.llImageLayout.setOnTouchListener { _, event ->
            scaleGesture.onTouchEvent(event)
            drag.onTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    private fun initMonthCalendar() {
        LogUtils.e("seleteDay:= {${nowSelectDay}}")
        qnMonthCalender = QnMonthCalender(
            MonthCalendarBinding.bind(binding.monthCalender.root),
            nowSelectDay
        ).apply {
            setCallBack(object : QnMonthCalender.QnCalenderCallBack {
                override fun onCancel() {}

                override fun onSureClick(day: LocalDate) {
                    nowSelectDay = day
                    // Picking a day resets the paging and the list, as stepping by one day does.
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    startLoadSummaryEvent()
                    binding.tvCurrentDate.text = day.toYYMM()
                    binding.tvCurrentDay.text = day.toDD()
                    firstCome = false
                    showTextMessage = false
                    if (fromType == 2) {
                        getMessageListFromSearch()
                    }

                    if (videoPlayer.isPlaying) {
                        videoPlayer.release()
                    }
                }

                override fun onSelectDay(day: LocalDate) {}

                override fun isPoint(day: LocalDate): Boolean {
                    return viewMode.isPoint(day)
                }

            })
            setScrollCallBack(object : MonthScrollCallBack {
                override fun scrollEvent(day: LocalDate) {
                    LogUtils.e("day:$day")
                    // The selected device must be set before the month scrolls, otherwise the !!
                    // throws.
                    viewMode.getMsgWithSign(day, nowSelectedDevice!!.did) {
                        this@apply.notifyCalendarChanged()
                    }
                }
            })
            viewBing()
            // The month grid and the bottom menu start hidden.
            setMonthLayoutVisibility(View.GONE)
            setBottomMenuLayoutVisibility(View.GONE)
        }
    }

    private fun initNowDateView() {
        // The date is rebuilt from the year, month and day fields of its ISO text form, in that
        // order.
        binding.tvCurrentDate.text =
            LocalDate.of(
                nowSelectDay.toString().split("-")[0].safeToInt(),
                nowSelectDay.toString().split("-")[1].safeToInt(),
                nowSelectDay.toString().split("-")[2].safeToInt()
            ).toYYMM()
        binding.tvCurrentDay.text = LocalDate.of(
            nowSelectDay.toString().split("-")[0].safeToInt(),
            nowSelectDay.toString().split("-")[1].safeToInt(),
            nowSelectDay.toString().split("-")[2].safeToInt()
        ).toDD()

        binding.ivLastDay.setOnClickListener {
            nextOrLastDay(-1)
            LogUtils.e("nowSelectDay:$nowSelectDay")
        }

        binding.ivNextDay.setOnClickListener {
            nextOrLastDay(1)
            LogUtils.e("nowSelectDay:$nowSelectDay")
        }
    }

    /**
     * addDay is -1 for the previous day and 1 for the next.
     */
    private fun nextOrLastDay(addDay: Long) {
        videoPlayer.setMute(false)
        val tempSelectDay = LocalDate.of(
            nowSelectDay.toString().split("-")[0].safeToInt(),
            nowSelectDay.toString().split("-")[1].safeToInt(),
            nowSelectDay.toString().split("-")[2].safeToInt()
        ).plusDays(addDay)
        // Days after today are refused, and the current day and list are left unchanged.
        if (tempSelectDay.isAfter(LocalDate.now())) {
            showErrorMsg(requireActivity().getString(R.string.selected_date_greater_then_today))
            return
        }
        nowSelectDay = tempSelectDay
        binding.tvCurrentDay.text = nowSelectDay.toDD()
        binding.tvCurrentDate.text = nowSelectDay.toYYMM()
        showTextMessage = false
        firstCome = false
        isFirstComeIn = false
        tagsAdapter.resetTag()
        tagsAdapter.landscape2Portrait()
        // The paging and the list are reset before reloading, so results from two days never mix.
        page = 1
        newsAdapter.clear()
        startLoadSummaryEvent()
        if (fromType == 2) {
            // In search mode the empty view is hidden before the search results reload.
            binding.rlEmpty.visibility = View.GONE
            getMessageListFromSearch()
        }

        // Playback from the previous day is stopped only when something is playing.
        if (videoPlayer.isPlaying) {
            videoPlayer.release()
        }
    }

    private fun showCalendar() {
        calendarPopup = PopupCalendar(requireActivity()).apply {
            setSelectDay(
                LocalDate.of(
                    nowSelectDay.toString().split("-")[0].safeToInt(),
                    nowSelectDay.toString().split("-")[1].safeToInt(),
                    nowSelectDay.toString().split("-")[2].safeToInt()
                )
            )

            setBlurBackgroundEnable(false)?.setBackground(0)
            setOnMonthChangeListener(object : PopupCalendar.OnMonthChangeListener {

                override fun onMonthChange(month: CalendarMonth) {
                    calendarMonth = month
                    // The month is passed as the text of its first day.
                    getMessageMonthFlag(
                        month.yearMonth.atStartOfMonth().toString()
                    )
                }

                // The popup calendar never marks any day.
                override fun isPoint(day: LocalDate): Boolean {
                    return false
                }
            })
            setOnDaySelectListener(object : PopupCalendar.OnDaySelectListener {
                override fun onDaySelect(day: LocalDate) {
                    nowSelectDay = day
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    dismiss()
                    binding.tvCurrentDate.text = day.toYYMM()
                    binding.tvCurrentDay.text = day.toDD()
                }
            })
            setPopupGravity(Gravity.BOTTOM)?.setOffsetY(-150)?.showPopupWindow(binding.rlTitleLayout)
        }
    }

    private fun getMessageMonthFlag(currentDay: String) {
        // Same rule: the device must be set before this is called.
        viewMode.getMessageMonthFlag(nowSelectedDevice!!.did, currentDay)
    }
}
