package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.base.R
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.CalendarFragmentDialog
import com.ixroto.live.view.TimeBarView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ppcs.sdk.cmd.SAvEvent2

@Suppress("LeakingThis")
class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    var deviceInfo: DeviceInfo? = null

    private var nowSelectDayTime: String = ""

    private var nowSelectYYMMDD: String = ""

    private var calendarFragmentDialog: CalendarFragmentDialog? = null

    //回放数据
    private var recordTimesPlayBack: MutableList<SAvEvent2>? = null

    //提示拖动查看AI报警
    private fun ifShowAiAlarmSlideHint() {
        // The hint applies only to devices that support AI alarm but have no smart alarm.
        if (!getViewMode().deviceInfo.isHaveSmartAlarm && getViewMode().deviceInfo.isSupportAiAlarm) {
            binding.rlAiAlarmSlideHint.visibility =
                if (DeviceInfoSp.getAiAlarmSlideHintShow(getViewMode().deviceInfo.did)) View.VISIBLE else View.GONE

            // The event is only logged when the hint is actually shown.
            if (DeviceInfoSp.getAiAlarmSlideHintShow(getViewMode().deviceInfo.did)) {
                PointUtil.appPoint(
                    getViewMode().deviceInfo, "a4", "A11", "Bj84", "1"
                )
            }

            binding.ivCloseHint.setOnClickListener {
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                // Closing the hint stores the current time under the device id.
                DeviceInfoSp.setAiAlarmSlideHintShow(
                    getViewMode().deviceInfo.did, System.currentTimeMillis()
                )
            }
            binding.rlAiAlarmSlideHint.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(), getViewMode().deviceInfo.did, "16", getViewMode().deviceInfo
                )

                PointUtil.appPoint(
                    getViewMode().deviceInfo, "a4", "A11", "Bj85", "2"
                )
            }
        }
    }

    /**
     * Both bars get identical handlers, so dragging either one behaves the same.
     */
    private fun setTimeBarOnChange() {
        binding.tbPlaybackBar.setOnTimeChangeListener(object : TimeBarView.OnTimeChangeListener {
            override fun onTimeStr(timeStr: String) {
                initFakeTimeView(timeStr)
            }

            override fun onTimeChangedStart() {
                binding.tvTimeBarHint.visibility = View.GONE
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                selectPlayBackEventByTime(timeValue)
            }
        })

        binding.tbvHpPlaybackBar.setOnTimeChangeListener(object : TimeBarView.OnTimeChangeListener {
            override fun onTimeStr(timeStr: String) {
                initFakeTimeView(timeStr)
            }

            override fun onTimeChangedStart() {
                binding.tvTimeBarHint.visibility = View.GONE
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                selectPlayBackEventByTime(timeValue)
            }
        })
    }

    private fun selectPlayBackEventByTime(timeValue: Int) {
        //find first cover this value
        recordTimesPlayBack?.let {
            val times = it.size
            for (index in 0 until times) {
                // Start of the clip in seconds since midnight, e.g. 01:02:03 gives 3723.
                val timeIndex = it[index].sTimeDay.hour * 3600 + it[index].sTimeDay.minute * 60 + it[index].sTimeDay.second
                // Start is exclusive, so a value exactly at a clip's start does not match here.
                // With start 3723, recTime 60 and timeValue 3750, playback begins 27 seconds into
                // the clip.
                if (timeValue > timeIndex && timeValue <= timeIndex + it[index].recTime) {
                    stopPlayBack(false)

                    val secs = timeValue - timeIndex
                    getViewMode().nowPlayAvSent2 = it[index]
                    //必须保持一段时间再播
                    GlobalScope.launch(Dispatchers.Main) {
                        // nowPlayAvSent2 is read again when the delay ends, so if another
                        // selection replaces it in the meantime, the newer clip is the one played.
                        delay(1000)

                        getViewMode().nowPlayAvSent2?.also { it1 ->
                            startPlayBack(it1, secs)
                        }
                    }

                    return
                }
            }
        }

        //没有满足当前时间点的录像，就找离当前时间点最距离最小的，并且在时间轴更靠后
        recordTimesPlayBack?.let {
            val times = it.size
            for (index in 0 until times) {
                // The last entry is never the current one here, so a value past the last clip's
                // end finds nothing and nothing is started.
                if (index + 1 < it.size) {
                    val timeCurrentOffset = it[index].sTimeDay.hour * 3600 + it[index].sTimeDay.minute * 60 + it[index].sTimeDay.second
                    val timeNextOffset = it[index + 1].sTimeDay.hour * 3600 + it[index + 1].sTimeDay.minute * 60 + it[index + 1].sTimeDay.second

                    // A value in the gap before the next clip jumps to that clip's start.
                    if (timeCurrentOffset + 1 <= timeValue && timeValue < timeNextOffset) {
                        stopPlayBack(false)

                        getViewMode().nowPlayAvSent2 = it[index + 1]

                        //必须保持一段时间再播
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)

                            getViewMode().nowPlayAvSent2?.also { it1 ->
                                startPlayBack(it1, 0)
                            }
                        }
                        return
                    } else if (timeValue < timeCurrentOffset && index == 0) {
                        stopPlayBack(false)

                        getViewMode().nowPlayAvSent2 = it[index]
                        //必须保持一段时间再播
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)

                            getViewMode().nowPlayAvSent2?.also { it1 ->
                                startPlayBack(it1, 0)
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    private fun getNowTime(): String {
        val calendar = Calendar.getInstance()
        return toYYYYMMDD_HHMMSS(calendar.timeInMillis)
    }

    private fun showCalendar() {
        val dialog = CalendarFragmentDialog.create(parentFragmentManager)
        dialog.setDeviceInfo(deviceInfo)

        //默认选中当前已选的日期
        if (nowSelectDayTime.isNotEmpty()) {
            // nowSelectDayTime is "yyyy-MM-dd 00:00:00", so year, month and day sit at fixed
            // offsets 0-4, 5-7 and 8-10. It stays empty until a day is picked.
            dialog.setNowDay(
                nowSelectDayTime.substring(0, 4).toInt(),
                nowSelectDayTime.substring(5, 7).toInt(),
                nowSelectDayTime.substring(8, 10).toInt()
            )
        }

        dialog.setViewListener { view ->
            view.findViewById<View>(R.id.tv_top_cancel).also {
                it.setOnClickListener { dialog.dismiss() }
            }
        }
        dialog.setOnSelectDayListener(object : CalendarFragmentDialog.OnSelectDayListener {
            override fun onSelectDayListener(day: LocalDate) {
                val dayStr = toYYYYMMDDEN(day)
                binding.tvCalendar.text = dayStr

                nowSelectYYMMDD = day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                // The time part pins the selection to midnight of the chosen day.
                nowSelectDayTime = "${day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}" + " 00:00:00"

                // The current playback is stopped before the new day's records are loaded.
                stopPlayBack(false)
                dialog.dismiss()
                getTodayPlayBack(false)
            }
        })
        dialog.setOnSetMonthFlagListener(CalendarMonthFlagListener(dialog, this))
        dialog.setDimAmount(0.5f)
        dialog.setCancelOutside(true)   //设置按外部可取消
        dialog.setWidthMatch(true)
        dialog.show()
        calendarFragmentDialog = dialog
    }

    companion object
}
