package com.ixroto.live.fragment

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.getAdvListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import com.sdk.media.IPCVideoViewPanel
import java.util.concurrent.TimeUnit
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment() : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    /**
     * Mode 1 keeps the second and third scale controls hidden.
     */
    private var nowVideoPanelMode = 1
    private val countTimeLook by lazy { CountTime() }
    /**
     * Session limits in seconds: 300 for low-power devices and 600 for LTE devices. They must
     * match the values in showDeviceTimeOut, because showTimeOutDialog acts only on an exact
     * match.
     */
    private val LowTime = 5 * 60L
    private val LteTime = 10 * 60L


    /**
     * Returning true consumes every event, so this listener also receives the UP and CANCEL that
     * stop the repeat. The timer is cancelled before a new callback is set, so an earlier press
     * cannot keep scaling.
     */
    private fun touchAddVideo(view: View, ipcVideoViewPanel: IPCVideoViewPanel) {
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoViewPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun touchCutVideo(view: View, ipcVideoViewPanel: IPCVideoViewPanel) {
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoViewPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun showIpcScale(showView: Boolean) {
        // The first scale control is shown only when no zoom info has been received.
        binding.iScale.root.visibility = if (showView && zoomInfo == null) View.VISIBLE else View.GONE
        binding.iScale2.root.visibility =
            if (showView && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        binding.iScale3.root.visibility =
            if (showView && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        ipcScaleLp()
    }

    //缩放按钮位置设置
    private fun ipcScaleLp() {
        // Landscape lifts the scale controls 104dp from the bottom instead of 10dp.
        val isLandscape = requireActivity().isLandscape()
        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            // Each control is raised above its panel only while that panel is visible.
            if (binding.videoPanelOne.visibility == View.VISIBLE)
                binding.iScale.root.bringToFront()
        }

        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale2.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            if (binding.videoPanelTwo.visibility == View.VISIBLE)
                binding.iScale2.root.bringToFront()
        }

        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale3.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            if (binding.videoPanelThree.visibility == View.VISIBLE)
                binding.iScale3.root.bringToFront()
        }
    }

    /**
     * Hiding the fragment runs the time-out path and ends recording. Showing it restarts the timer
     * and may offer an ad.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
                showDeviceTimeOut()
                // deviceInfo must be set here; a null throws before the ad check runs.
                if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo!!.did)) {
                    dealAdConfigList()
                }
        }
    }

    /**
     * Returns a rectangle in window coordinates around tvMessage. Example: the view is at (20,
     * 300), 100 wide and 40 high, and 15dp = 30px, 5dp = 10px. This gives left 20, top 260, right
     * 20 + 200 - 30 = 190, bottom 310.
     */
    fun getShowBarViewLocal(): RectF {
        val locationIntArray = intArrayOf(0, 0)
        binding.tvMessage.getLocationInWindow(locationIntArray)
        val location = RectF()
        location.left = locationIntArray[0].toFloat()
        location.top = locationIntArray[1].toFloat() - binding.tvMessage.height
        location.right = location.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        location.bottom = locationIntArray[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return location
    }


    /**
     *  显示计时器时间到框
     */
    private fun showDeviceTimeOut() {

        // Low-power takes precedence over LTE: 5 minutes versus 10 minutes, ticking every second.
        // The timer is restarted from zero each time the fragment is shown. Other device types get
        // no limit and no callback.
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                countTimeLook.cancel()
                countTimeLook.setTime(5 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()

            } else if (DeviceUtil.isLTE(it.devType)) {
                countTimeLook.cancel()
                countTimeLook.setTime(10 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()
            }

            // The callback is attached after start(), under the same type check as the timer
            // setup.
            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { time, _ ->
                    showTimeOutDialog(time)
                }
            }

        }

    }

    /**
     * Only a value exactly equal to the limit (300 for low-power, 600 for LTE) acts. A negative
     * value just stops the timer, and any other value is ignored.
     */
    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                    return
                }
                when (time) {

                    5 * 60L -> {
                        if (!isHidden) {
                            countTimeLook.cancel()
                            showConfirmDialog(
                                getString(com.miterel.aisee.res.R.string.live_time_out_tip),
                                { requireActivity().finish() },
                                { requireActivity().finish() },
                                textColor = com.miterel.aisee.res.R.color.color_999999
                            )
                            // Low-power devices are disconnected, while LTE devices below only
                            // stop the live stream. Both paths set liveTimeOutData, and both
                            // dialog buttons finish the activity.
                            viewMode.disConnect()
                            viewMode.liveTimeOutData.value = true
                        }
                    }

                    else -> {
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                    return
                }
                when (time) {
                    10 * 60L -> {
                        if (!isHidden) {
                            countTimeLook.cancel()
                            showConfirmDialog(
                                getString(com.miterel.aisee.res.R.string.you_see_more_ten),
                                { requireActivity().finish() },
                                { requireActivity().finish() },
                                textColor = com.miterel.aisee.res.R.color.color_999999
                            )
                            viewMode.stopLive()
                            viewMode.liveTimeOutData.value = true
                        }
                    }

                    else -> {

                    }
                }
            }
        }

    }

    //处理广告弹窗的函数
    fun dealAdConfigList() {
        // 使用 try-catch 语句捕获可能出现的异常
        try {
            // 如果当前设备的直播广告允许优先显示，并且当前视图没有被隐藏，则处理广告配置
            if (DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo!!.did, "live") && !isHidden) {
                // 从全局的广告配置列表中获取广告配置信息
                getAdvListData()?.let {
                    // 遍历广告配置列表
                    for (advList in it) {
                        // 如果当前广告配置的直播广告列表不为空
                        if (!advList.liveList.isNullOrEmpty()) {
                            // 遍历当前广告配置的直播广告列表
                            for (live in advList.liveList) {
                                // 如果当前广告配置的 DID 与设备 DID 相等
                                if (live.did == viewMode.deviceInfo!!.did) {
                                    // 如果当前广告配置的结束时间不为空
                                    if (!live.endTime.isNullOrEmpty()) {
                                        // 将时间戳转换为日期格式
                                        val endTime = toYYYYMMDD_HHMMSS(live.endTime.toLong() * 1000)
                                        // 比较当前时间与广告配置的结束时间
                                        val isEndTime = compareTimesByTimestamp(getCurrentTime(), endTime)

                                        // Cloud-storage and AI-alarm ads are skipped for devices
                                        // that cannot use what they advertise.
                                        if ((live.openType == 1 && live.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo!!.isSupportCloud) ||
                                            (live.openType == 1 && live.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo!!.isSupportAiAlarm)
                                        ) {
                                            continue
                                        }

                                        // Only marketType 1 ads that have not passed their end
                                        // time and are still within the stored count and interval
                                        // limits are shown.
                                        if (live.marketType == 1 && isEndTime && DeviceInfoSp.getAdPopupsConditionShow(
                                                live.advId + "_" + live.did,
                                                "live",
                                                live.popUpsTotal,
                                                live.popUpsInterval
                                            )
                                        ) {
                                            AdConfigDialog(requireContext()).apply {
                                                advData = live
                                                deviceInfo = viewMode.deviceInfo
                                                setActivity(requireActivity())
                                                // 设置对话框显示来源类型
                                                fromType = 3
                                                // 显示广告配置对话框
                                                show()
                                            }.also {
                                                // 记录当前广告已显示
                                                DeviceInfoSp.setAdPopupsConditionShow(
                                                    "${live.advId}_${live.did}",
                                                    "live"
                                                )
                                                // 关闭当前设备直播广告的优先显示
                                                DeviceInfoSp.setAdPopupsPeriorShow(
                                                    viewMode.deviceInfo!!.did,
                                                    "live",
                                                    false
                                                )
                                            }
                                            // This leaves only the inner liveList loop. Later
                                            // entries of the outer list are still examined.
                                            break
                                        } else {
                                            // 如果以上条件都不满足，则继续循环，检查下一个广告配置
                                            continue
                                        }
                                    } else {
                                        // 如果当前广告配置结束时间为空，则检查下一个广告配置
                                        continue
                                    }
                                } else {
                                    // 如果广告的did与当前设备的did不一致，则检查下一个广告配置
                                    continue
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // 捕获可能出现的异常，并将异常信息输出到控制台
            exception.printStackTrace()
        }
    }

    /**
     * On stop, the time-out path runs while the fragment is visible.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * Passing the full limit makes showTimeOutDialog take its time-out branch. While the fragment
     * is visible, this ends the session as if the limit had run out. While it is hidden, the
     * isHidden check skips everything.
     */
    private fun closeTimeout() {
        when (true) {
            DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) -> {
                showTimeOutDialog(LowTime)
            }

            DeviceUtil.isLTE(viewMode.deviceInfo.devType) -> {
                showTimeOutDialog(LteTime)
            }

            else -> {}
        }
    }

    /**
     * The dialog appears only from 51 messages upward.
     */
    private fun aiCheckMsgdialog(aiMsgCount: Int) {
        if (aiMsgCount > 50) {
            AiAlarmMsgCountDialog(requireContext()).apply {
                deviceInfo = viewMode.deviceInfo
                msgCount = aiMsgCount
            }.show()
        }
    }

    companion object

    /**
     * Returns true so this fragment is registered for events.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }
}
