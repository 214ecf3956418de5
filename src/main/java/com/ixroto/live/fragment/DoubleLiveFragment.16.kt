package com.ixroto.live.fragment

import android.graphics.RectF
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.getAdvListData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.concurrent.TimeUnit
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private val countTimeLook by lazy { CountTime() }
    /**
     * Thresholds in seconds, equal to the setTime values used for each device kind.
     */
    private val LowTime = 300L
    private val LteTime = 600L

    private fun showIpcScale(show: Boolean) {
        val isIpc = show && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        binding.iScale.root.isVisible =
            !(isIpc && zoomInfo != null) && isIpc
        binding.iScale2.root.isVisible = isIpc
        ipcScaleLp()
    }

    private fun ipcScaleLp() {
        val landScape = requireActivity().isLandscape()
        binding.iScale.root.apply {
            val lpOne = layoutParams as FrameLayout.LayoutParams
            lpOne.bottomMargin = Screen.dip2px(
                requireActivity(),
                if (landScape) 104f else 10f
            )
            layoutParams = lpOne
            // Raised only over a visible panel so the scale control draws above the video.
            if (binding.videoPanelOne.isVisible) bringToFront()
        }
        binding.iScale2.root.apply {
            val lpTwo = layoutParams as FrameLayout.LayoutParams
            lpTwo.bottomMargin = Screen.dip2px(
                requireActivity(),
                if (!landScape) 10f else 104f
            )
            layoutParams = lpTwo
            if (binding.videoPanelTwo.isVisible) bringToFront()
        }
    }

    fun getShowBarViewLocal(): RectF {
        val ss = intArrayOf(0, 0)
        binding.tvMessage.getLocationInWindow(ss)
        return RectF().apply {
            left = ss[0].toFloat()
            // Raised by one view height above the view's window position, and bottom sits 5dp
            // below that position.
            top = ss[1].toFloat() - binding.tvMessage.height
            // Spans twice the message width less 15dp; e.g. at x=20, width 100 and 15dp=45px,
            // right is 175.
            right = left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
            bottom = ss[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        }
    }

    private fun getCountTimeLook() = countTimeLook

    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                // Cancel before setTime so a reshow restarts the count from zero; the low-power
                // check comes first, so a device matching both gets 300 seconds.
                getCountTimeLook().cancel()
                getCountTimeLook().setTime(300L, 1, TimeUnit.SECONDS)
                getCountTimeLook().start()
            } else if (DeviceUtil.isLTE(it.devType)) {
                getCountTimeLook().cancel()
                getCountTimeLook().setTime(600L, 1, TimeUnit.SECONDS)
                getCountTimeLook().start()
            }
            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                // The callback is set only for the two timed device kinds, and each tick value
                // goes straight to showTimeOutDialog.
                getCountTimeLook().call { t, next ->
                    showTimeOutDialog(t)
                }
            }
        }
    }

    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                // Acts only on exactly the threshold value and only while the fragment is shown;
                // any other tick leaves the countdown running.
                if (time == 300L && !isHidden) {
                    getCountTimeLook().cancel()
                    this.apply {
                        showConfirmDialog(
                            getString(RES_R.string.live_time_out_tip),
                            leftClick = {
                                requireActivity().finish()
                            }, rightClick = {
                                requireActivity().finish()
                            }, titleColorId = RES_R.color.color_999999
                        )
                        // Low-power devices are disconnected, while the LTE branch only stops the
                        // live stream.
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                if (time == 600L && !isHidden) {
                    getCountTimeLook().cancel()
                    this.apply {
                        showConfirmDialog(
                            getString(RES_R.string.you_see_more_ten),
                            leftClick = {
                                requireActivity().finish()
                            }, rightClick = {
                                requireActivity().finish()
                            }, titleColorId = RES_R.color.color_999999
                        )
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
            showDeviceTimeOut()
            // Ads are considered only when the per-device hint flag is set.
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
                dealAdConfigList()
            }
        }
    }

    fun dealAdConfigList() {
        try {
            if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did, "live")) {
                return
            }
            if (isHidden) {
                return
            }
            getAdvListData()?.forEach {
                if (!it.liveList.isNullOrEmpty()) {
                    for (bean in it.liveList) {
                        if (bean.did == viewMode.deviceInfo.did) {
                            if (!bean.endTime.isNullOrEmpty()) {
                                // endTime is in seconds, so it is scaled to milliseconds before
                                // formatting, e.g. "1700000000" becomes 1700000000000.
                                val endTime = toYYYYMMDD_HHMMSS(bean.endTime.toLong() * 1000)
                                val compareTimesByTimestamp =
                                    compareTimesByTimestamp(getCurrentTime(), endTime)
                                val show =
                                    "${bean.advId}_${bean.did}"
                                //激活营销弹窗&&不支持云存储->跳过，不支持AI告警->跳过
                                if ((bean.openType == 1 && bean.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud()) || (bean.openType == 1 && bean.goUrl.contains(
                                        "/cloudstorge/birds/intelligentAlarm"
                                    ) && !viewMode.deviceInfo.isSupportAiAlarm())
                                ) {
                                } else if (bean.marketType == 1 && compareTimesByTimestamp && DeviceInfoSp.getAdPopupsConditionShow(
                                        show,
                                        "live",
                                        bean.popUpsTotal,
                                        bean.popUpsInterval
                                    )
                                ) {
                                    AdConfigDialog(requireContext()).apply {
                                        setAdvData(bean)
                                        setDeviceInfo(viewMode.deviceInfo)
                                        setActivity(requireActivity())
                                        setFromType(3)
                                        show()
                                    }
                                    // Records this showing and clears the per-period flag, so
                                    // later calls return at the first check until that flag is set
                                    // again.
                                    DeviceInfoSp.setAdPopupsConditionShow(show, "live")
                                    DeviceInfoSp.setAdPopupsPeriorShow(
                                        viewMode.deviceInfo.did,
                                        "live",
                                        false
                                    )
                                    // Leaves only the current liveList; the outer forEach still
                                    // visits the remaining entries.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a non-numeric endTime, ends the whole scan and shows no
            // further ads.
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * 关闭定时显示
     */
    private fun closeTimeout() {
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            // Passes the threshold itself into showTimeOutDialog, so while the fragment is visible
            // this raises the same dialog and disconnect as the countdown reaching it; while
            // hidden the call does nothing.
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) {
            binding.tvOsdTwo.text = it
        }
    }

    private fun aiCheckMsgdialog(count: Int) {
        // Strictly more than 50, so a count of exactly 50 shows nothing.
        if (count > 50) {
            val dialog = AiAlarmMsgCountDialog(requireContext())
            dialog.setDeviceInfo(viewMode.deviceInfo)
            dialog.setMsgCount(count)
            dialog.show()
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    companion object
}
