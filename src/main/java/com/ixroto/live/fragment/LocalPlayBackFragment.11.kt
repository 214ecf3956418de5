package com.ixroto.live.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import java.util.Calendar
import kotlin.math.abs

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    private var channelValue: Int = 0

    var deviceInfo: DeviceInfo? = null

    // 刷新SD 卡状态
    private fun dealSdStateView() {
        val deviceType = viewMode.deviceInfo.devType

        // NVR devices never show the SD state and return before any listener is attached.
        if (DeviceUtil.isNvr(deviceType)) {
            binding.flSdStateTextLayout.visibility = View.GONE
            return
        }

        binding.flSdStateTextLayout.setOnClickListener {
            viewMode.deviceInfoResp?.apply {
                WebViewUtil.gotoLocalPlayBackOptimize(
                    requireContext(),
                    viewMode.deviceInfo,
                    if (tfIsAnomaly) 5 else 4,
                    total,
                    free
                )
            }
        }

        (viewMode.playbackLiveData.value)?.let { list ->

            viewMode.deviceInfoResp?.let {

                if (it.total > 0 && list.isNotEmpty() && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()) {

                    binding.flSdStateTextLayout.visibility = View.VISIBLE

                    // Percentage of free space. For example, free 300 of total 1000 gives "30.0%".
                    // The total > 0 check above keeps this from dividing by zero.
                    val fl = it.free.toFloat() / it.total.toFloat() * 100f
                    val free = String.format("%.1f", fl) + "%"
                    val freeState =
                        "${requireContext().getString(com.miterel.aisee.res.R.string.sd_space_free)}" + free

                    // Collapsed while the user's close is still within its one-week quiet period.
                    binding.flSdStateLayout.visibility = if (checkShowSdState()) View.VISIBLE else View.GONE

                    binding.iSdBad.root.visibility = View.GONE
                    binding.iSdNormal.root.visibility = View.VISIBLE

                    val spannableString = SpannableString(freeState)
                    val precent = it.free / it.total.toFloat() * 100f
                    // Below 20% free, only the percentage part is coloured: the span runs from
                    // where the number starts in the text to the end.
                    if (precent < 20f) {
                        spannableString.setSpan(
                            ForegroundColorSpan(requireContext().getColor(com.miterel.aisee.res.R.color.color_ff2525)),
                            freeState.indexOf(free),
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.iSdNormal.tvFreePercent.text = spannableString


                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q96" else "L104", "1")

                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q97" else "L105", "1")

                } else {
                    // Only the second of the two points is sent when the normal SD view is not
                    // shown.
                    binding.flSdStateTextLayout.visibility = View.GONE
                    binding.iSdNormal.root.visibility = View.GONE
                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q97" else "L105", "1")
                }
            }

            if (list.isNotEmpty()) {
                viewMode.deviceInfoResp?.let {
                    // This check runs after the block above and overrides it. These negative
                    // totals fail the total > 0 test and first hide the layout. Here they bring it
                    // back with the bad-card view instead of the normal one.
                    when (it.total) {

                        -2, -3, -1, -5 -> {
                            binding.flSdStateLayout.visibility = View.VISIBLE
                            binding.iSdBad.root.visibility = View.VISIBLE
                            binding.iSdNormal.root.visibility = View.GONE
                            binding.flSdStateTextLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        binding.iSdNormal.ivClose.setOnClickListener {
            // Storing the close time hides the banner until checkShowSdState allows it again a
            // week later.
            DeviceInfoSp.setDeviceSdStateShow(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
            binding.flSdStateLayout.visibility = View.GONE
            // Key-event UI is restored only if the summary list or its hint is on screen.
            if (binding.rvSummaryList.visibility == View.VISIBLE || binding.llSummaryHint.visibility == View.VISIBLE) {
                showKeyEventUI(true)
            }
        }

        binding.iSdBad.ivClose.setOnClickListener {
            DeviceInfoSp.setDeviceSdStateShow(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
            binding.flSdStateLayout.visibility = View.GONE
            if (binding.rvSummaryList.visibility == View.VISIBLE || binding.llSummaryHint.visibility == View.VISIBLE) {
                showKeyEventUI(true)
            }
        }

        binding.iSdNormal.tvUpdateCloud.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "3", false, false)
        }

        binding.iSdBad.tvFormatting.setOnClickListener {
            showTfFormatDialog()
        }
    }

    private fun checkShowSdState(): Boolean {
        val sdStateShow = DeviceInfoSp.getDeviceSdStateShow(viewMode.deviceInfo.did)
        // 0 means the banner was never closed for this device, so it is shown.
        if (sdStateShow == 0L) return true
        // show again once a week has passed since it was closed
        return (System.currentTimeMillis() - sdStateShow) >= 7 * 24 * 60 * 60 * 1000L
    }

    private fun btnEnable(isEnable: Boolean, isEnableDate: Boolean = true) {
        binding.apply {
            tvRecord.isEnabled = isEnable
            tvShot.isEnabled = isEnable
            tvVoice.isEnabled = isEnable
            tvFile.isEnabled = isEnable
            tvChannel.isEnabled = isEnable
            ivHp.isEnabled = isEnable
            // When isEnableDate is false the date controls stay enabled whatever isEnable is, so
            // another day can still be picked.
            if (isEnableDate) {
                ivLastCalendar.isEnabled = isEnable
                ivNextCalendar.isEnabled = isEnable
                tvCalendar.isEnabled = isEnable
            } else {
                ivLastCalendar.isEnabled = true
                ivNextCalendar.isEnabled = true
                tvCalendar.isEnabled = true
            }
        }
    }

    private var lastShowTagAndMessageState = false
    fun showTagAndMessage(isShow: Boolean) {
        // Remembers the last requested state; hiding also hides the key-event UI below.
        lastShowTagAndMessageState = isShow
        binding.flTimeBarLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rvMessageList.visibility = if (isShow) View.VISIBLE else View.GONE

        binding.flTimeBarLayout.apply {
            visibility = if (binding.rvTagList.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        EventBusUtil.getEventBus().post(Event.SwitchPlayBackSearchIsShow(isShow))

        if (!isShow) {
            showKeyEventUI(false)
        }
    }

    private var nowSelectDayTime: String = ""

    //选择的哪天的数据
    private var nowSelectYYMMDD: String = ""

//    属于fake osd

    private fun initFakeTimeView(timeStr: String) {

        // The fake OSD needs live PTS support and a channel above 0; otherwise the OSD text is
        // cleared.
        val versionFlag = DeviceUtil.openLivePts(viewMode.deviceInfo.devType, false, channelValue) && channelValue > 0

        val str = if (versionFlag) {
            "$nowSelectYYMMDD $timeStr"
        } else {
            ""
        }

        if (versionFlag) {
            LogUtils.e("---ext initFakeTimeView timeStr:" + timeStr + " osd:" + str)
        }

        binding.tvOsd.text = str
    }

    //获取现在是否大于三天
    private fun checkNowDayIsMoreThreeDay(): Boolean {
        // Both date strings must have at least 10 characters, with year, month and day at
        // positions 0-4, 5-7 and 8-10. A shorter string, including an unset nowSelectDayTime,
        // throws.
        val nowTimeStr = getNowTime()
        val nowYear = nowTimeStr.substring(0, 4).toInt()
        val nowMonth = nowTimeStr.substring(5, 7).toInt()
        val nowDay = nowTimeStr.substring(8, 10).toInt()

        val nowSelectYear = nowSelectDayTime.substring(0, 4).toInt()
        val nowSelectMonth = nowSelectDayTime.substring(5, 7).toInt()
        val nowSelectDay = nowSelectDayTime.substring(8, 10).toInt()

        // Only the date fields are overwritten. Both instances keep the current time of day, so
        // the difference counts whole days.
        val now = Calendar.getInstance()
        val nowSelect = Calendar.getInstance()
        // Calendar months are zero-based
        now[nowYear, nowMonth - 1] = nowDay
        nowSelect[nowSelectYear, nowSelectMonth - 1] = nowSelectDay

        val timeInMillis: Long = nowSelect.timeInMillis - now.timeInMillis

        // Three days is 259,200,000 ms. abs makes a selected day three or more days before or
        // after today count the same.
        val a = abs(timeInMillis) >= (3 * 24 * 60 * 1000 * 60)
        return a
    }

}
