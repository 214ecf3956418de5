package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }
        viewMode.getVideoFlipLiveData.observe(this) {
            LogUtils.e("videoFlip:$it")
            // Only the value 3 sets the flip flag; every other value clears it.
            isVideoFlip = it == 3
        }
        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            // One-shot flag, cleared first so later device-info updates do not restart PTZ
            // calibration.
            if (nowIsAutoAdjust) {
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }
        viewMode.autoJustInitLiveData.observe(this) {
            when (it) {
                // Only result 0 starts the adjustment, and nothing runs while deviceInfoResp is
                // null.
                0 -> {
                    viewMode.deviceInfoResp?.apply {
                        autoAdjust(this)
                    }
                }
            }
        }
        viewMode.liveStartLiveData.observe(this) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // The delete prompt appears only for low-power devices; other failures are just
                // logged.
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {//ok
                            showLoading()
                            // All three callbacks hide the loading shown above, so it closes
                            // however deletion ends.
                            viewMode.deleteDeviceInfo(
                                { hindLoading() },
                                { _, _ -> hindLoading() },
                                { hindLoading() }
                            )
                        },
                        null,
                        getString(R.string.cancel),
                        getString(R.string.delete),
                        R.color.color_666666
                    )
                }
            }
        }
        viewMode.getLightModeLiveData.observe(this) {
            LogUtils.e("灯光：$it")
            // The icon is shown only for modes 1 to 3 in portrait and is never hidden here.
            if (it in 1..3) {
                if (!requireActivity().isLandscape()) {
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }
        viewMode.getLightMode()
        viewMode.setLightModeLiveData.observe(this) {
            hindLoading()
            // Re-read the mode after a set so the icon follows the device's state.
            viewMode.getLightMode()
        }
        viewMode.startSpeakLiveData.observe(this) {
            // Any non-zero result stops recording and clears the talk flag.
            if (it.result != 0) { // 该设备另一个设备正在使用
                endRecord()
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as connected; any other status shows loading and turns
            // the live UI off.
            val conNect = (it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value)
            binding.llLoading.visibility = if (conNect) View.GONE else View.VISIBLE
            settingLiveUI(conNect)
            if (conNect) {
                viewMode.getDeviceInfo_2()
            }
        }

        viewMode.ptzInfoListInit.observe(this){
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()
        aiWh.tvNewAction = { isHPNew ->
            LogUtils.e("---kkkk tvNewAction $isHPNew")
            binding.tvQualityNew.visibility = if (isHPNew) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (isHPNew) View.VISIBLE else View.GONE
        }
        // Ask for the message count only for AI-alarm devices without smart alarm, and only while
        // the hint is enabled for this did.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()) {
            if (DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)) {
                viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
            }
        }
        viewMode.messageCountLiveData.observe(this) {
            aiCheckMsgdialog(it)
        }
        viewMode.deviceOrderLiveData.observe(this) {
            // If there are no order entries, fall back to the smart-alarm hint.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        viewMode.deviceSuitTimeLiveData.observe(this) {
            if (viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
            // 路灯已开关状态
            viewMode.getStreetLightSwitchState()
        }

        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(this) {
            showLteBuyUI()
            // The point is reported only when the limit is on; the buy UI refreshes either way.
            if (it)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
        }

        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }
        viewMode.deviceAlarmOrder.observe(this) {
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }


    private var isOrderHint = false
    private var isTalk = false
    private var isVideoFlip = false
    private var nowIsAutoAdjust = false
    private var liveOnline = false


}
