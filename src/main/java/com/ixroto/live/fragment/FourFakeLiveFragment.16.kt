package com.ixroto.live.fragment

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.advListData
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

@SuppressLint("CheckResult", "ClickableViewAccessibility", "SetTextI18n")
class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {


    private val countTimeLook by lazy {
        CountTime()
    }
    private val LowTime = (5 * 60).toLong()
    private val LteTime = (10 * 60).toLong()



    private var spBigCameraIndex = 0
    private var nowVideoPanelIsBig = false
    private var isFiveMode = false






    @SuppressLint("ClickableViewAccessibility")
    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // One timer is shared by every zoom button, so it is cancelled before its
                    // callback is replaced; a press on one button stops any zoom still running
                    // from another.
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { l, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }

                else -> {}
            }
            // Consuming the event keeps UP and CANCEL coming to this view, which the timer needs
            // to stop.
            return@setOnTouchListener true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { l, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }

                else -> {}
            }
            return@setOnTouchListener true
        }
    }


    private fun showIpcScale( isShow: Boolean = true) {
        var bigIndex = spBigCameraIndex
        // In landscape only the main panel's scale controls are shown
        if (requireActivity().isLandscape) bigIndex = 99
        // Long/short-focal device types never show scale controls.
        val showIScale = isShow && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        // Per-panel controls show only for the enlarged panel whose index is stored in
        // spBigCameraIndex.
        binding.iScale.root.isVisible = bigIndex == 1 && showIScale && nowVideoPanelIsBig
        binding.iScale2.root.isVisible = bigIndex == 2 && showIScale && nowVideoPanelIsBig
        binding.iScale3.root.isVisible = bigIndex == 3 && showIScale && nowVideoPanelIsBig
        binding.iScale4.root.isVisible = bigIndex == 4 && showIScale && nowVideoPanelIsBig
        binding.iScale5.root.isVisible = bigIndex == 99 && showIScale
        ipcScaleLp()
    }

    private fun ipcScaleLp() {
        binding.iScale.ipcScaleLpConfig(binding.ipcVideoOne)
        binding.iScale2.ipcScaleLpConfig(binding.ipcVideoTwo)
        binding.iScale3.ipcScaleLpConfig(binding.ipcVideoThree)
        binding.iScale4.ipcScaleLpConfig(binding.ipcVideoFour)
        binding.iScale5.ipcScaleLpConfig(binding.videoPanel)
    }

    private fun LiveScaleLayoutBinding.ipcScaleLpConfig(ipcVideoView: IPCVideoViewPanel) {
        val isLand = requireActivity().isLandscape
        root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
            // Landscape lifts the controls 104dp to clear the bottom bar; portrait uses 10dp.
            bottomMargin =
                if (isLand) Screen.dip2px(requireActivity(), 104F)
                else Screen.dip2px(requireActivity(), 10F)
        }
        // Raised only over a visible panel so the video view does not cover the controls.
        if (ipcVideoView.isVisible) root.bringToFront()

    }


    /**
     * Example at density 2 with tvMessage at (100, 400), 80x30 px: left 100, top 370, right
     * 100+160-30=230, bottom 400+10=410.
     */
    fun getShowBarViewLocal(): RectF {
        val intArray = IntArray(2) { 0 }
        binding.tvMessage.getLocationInWindow(intArray)
        return RectF().apply {
            left = intArray[0].toFloat()
            top = intArray[1].toFloat() - binding.tvMessage.height
            right = left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15F)
            bottom = intArray[1].toFloat() + Screen.dip2px(requireActivity(), 5F)
        }
    }


    private fun showDeviceTimeOut() {
        val deviceInfo = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            countTimeLook.cancel()
            // Cancelled first so a second call restarts the 300-second count instead of stacking a
            // timer.
            countTimeLook.setTime(300L, 1, TimeUnit.SECONDS)
            countTimeLook.start()
        } else if (DeviceUtil.isLTE(deviceInfo.devType)) {
            countTimeLook.cancel()
            countTimeLook.setTime(600L, 1, TimeUnit.SECONDS)
            countTimeLook.start()
        }
        // Other device types get no callback, so their live view never times out.
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType) || DeviceUtil.isLTE(deviceInfo.devType)) countTimeLook.call { l, _ ->
            showTimeOutDialog(l)
        }
    }

    private fun showTimeOutDialog(time: Long) {
        val deviceInfo = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            // A negative tick stops the timer without any dialog.
            if (time < 0) {
                countTimeLook.cancel()
                return
            }
            // Only the exact value 300 ends the session, and never while hidden; closeTimeout
            // passes LowTime to reach this same branch.
            if (time == 300L && !isHidden) {
                countTimeLook.cancel()
                // Both buttons finish the activity, so the dialog cannot be dismissed back into
                // live view.
                showConfirmDialog(
                    getString(R.string.live_time_out_tip),
                    onConfirm = {
                        requireActivity().finish()
                    }, onCancel = {
                        requireActivity().finish()
                    },
                    cancelTextColor = R.color.color_999999
                )
                // Low-power devices are fully disconnected; the LTE branch only stops the live
                // stream.
                viewMode.disConnect()
                viewMode.liveTimeOutData.value = true
            }
        } else if (DeviceUtil.isLTE(deviceInfo.devType)) {
            if (time < 0) {
                countTimeLook.cancel()
                return
            }
            if (time == 600L  && !isHidden) {
                countTimeLook.cancel()
                showConfirmDialog(
                    getString(R.string.you_see_more_ten),
                    onConfirm = {
                        requireActivity().finish()
                    }, onCancel = {
                        requireActivity().finish()
                    },
                    cancelTextColor = R.color.color_999999
                )
                viewMode.stopLive()
                viewMode.liveTimeOutData.value = true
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
            // Ad popups run only when this device's hint-dialog flag is set.
            if(DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) dealAdConfigList()
        }
    }
     fun dealAdConfigList() {
         try {
             // Per-device gate for the "live" popup, cleared once an ad is shown.
             if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did, "live") || isHidden) return
             val advList = advListData ?: return
             advList.forEach {
                 if (!it.liveList.isNullOrEmpty()) {
                     for (data in it.liveList) {
                         if (data.did == viewMode.deviceInfo.did && !data.endTime.isNullOrEmpty()) {
                             // endTime holds seconds, scaled to milliseconds. A non-numeric value
                             // throws here, and the catch drops every remaining entry.
                             val dateStr = data.endTime.toLong().times(1000).toYYYYMMDD_HHMMSS()
                             val isCanShow = getCurrentTime().compareTimesByTimestamp(dateStr)
                             val key = "${data.advId}_${data.did}"
                             // Cloud-storage promos are skipped for devices without cloud support;
                             // AI-alarm promos, below, for devices without AI alarm.
                             if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud) continue
                             if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm) continue
                             if (data.marketType == 1 && isCanShow && DeviceInfoSp.getAdPopupsConditionShow(
                                     key,
                                     "live",
                                     data.popUpsTotal,
                                     data.popUpsInterval
                                 )
                             ) {
                                 val dialog = AdConfigDialog(requireContext())
                                 dialog.setAdvData(data)
                                 dialog.setDeviceInfo(viewMode.deviceInfo)
                                 dialog.setActivity(requireActivity())
                                 dialog.setFromType(3)
                                 dialog.show()
                                 DeviceInfoSp.setAdPopupsConditionShow(key, "live")
                                 DeviceInfoSp.setAdPopupsPeriorShow(viewMode.deviceInfo.did, "live", false)
                                 // Leaves only this entry's liveList; later advList entries are
                                 // still scanned without rechecking the gate.
                                 break
                             }
                         }
                     }
                 }
             }
         }catch (e: Exception){
             e.printStackTrace()
         }
    }


    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    private fun closeTimeout() {
        when {
            DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) -> showTimeOutDialog(LowTime)
            DeviceUtil.isLTE(viewMode.deviceInfo.devType) -> showTimeOutDialog(LteTime)
        }
    }

    private fun aiCheckMsgdialog(number: Int) {
        // Strictly more than 50; exactly 50 shows nothing.
        if (number > 50) {
            val dialog = AiAlarmMsgCountDialog(requireContext())
            dialog.setDeviceInfo(viewMode.deviceInfo)
            dialog.setMsgCount(number)
            dialog.show()
        }
    }

    private fun filterOsd(osd: String): String {
        // Xc003FakeFour devices always get an empty OSD string.
        return if (DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)) "" else osd
    }


    private fun switchLiveUI(isClick: Boolean = true) {
        // A click switches to the other mode; otherwise the current mode is applied again.
        if (if (isClick) isFiveMode.not() else isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }


    private fun switchToFiveMode() {
        switchToFiveLive(true)
        binding.llThree.setOnClickListener {

        }
    }

}
