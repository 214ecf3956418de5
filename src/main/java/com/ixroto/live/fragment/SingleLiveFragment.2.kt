package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import ppcs.sdk.interfaces.DeviceConnectCallBack

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isOrderHint = false
    private var isTalk = false
    private var isVideoFlip = false
    private var isVideoPhoneCall = false
    private var nowIsVideoCallMode = false
    private var time = 0

    override fun onDate(savedInstanceState: Bundle?) {
        LogUtils.e("---kkk setLiveMediaInterface ${toJson(viewMode.deviceInfo)}")
        // The cast throws ClassCastException unless the video render implements MediaInterface.
        viewMode.setLiveMediaInterface(binding.ipcVideoPanel.videoRender as MediaInterface)

        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }

        viewMode.kbsLiveData.observe(
            this
        ) {
            binding.tvKbs.text = String.format("%.2fKB/s", it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // Post-increment means the first rate update (time 0) and every tenth after it (10,
            // 20, ...) poll the battery and SIM, so these queries run at a tenth of the rate of
            // the KB/s updates.
            if (time++ % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if(DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
        }

        viewMode.reConnectLiveData.observe(
            this
        ) {
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
                // A reconnect drops any active video call UI.
                if (nowIsVideoCallMode) {
                    hindVideoCallUI()
                }
            }
        }

        viewMode.connectFailLiveData.observe(
            this
        ) {
            binding.llLoading.visibility = View.GONE
        }

        viewMode.getVideoFlipLiveData.observe(
            this
        ) {
            // Flip is taken as on only when the device reports exactly 3; any other value clears
            // it.
            isVideoFlip = it == 3
        }


        viewMode.videoCallLiveData.observe(
            this
        ) {
            LogUtils.e("视频通话:${it.result}")
            if (it.result == 0) {
                //设备成功接听
                if (isVideoPhoneCall) {
                    //将自己UI修改为视频
                    switchToVideoCallUI()
                }
            }
        }

        viewMode.startSpeakLiveData.observe(this){
            // Any non-zero result ends the local recording and clears the talk flag before the
            // error is shown.
            if(it.result != 0){
                endRecord()
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        viewMode.liveStartLiveData.observe(
            this
        ) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Only low-power devices get the delete prompt; other failures are just logged.
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {
                            showLoading()
                            viewMode.deleteDeviceInfo(
                                {
                                    hindLoading()
                                    // The screen closes only after a successful delete; both
                                    // failure callbacks just hide the loading view.
                                    requireActivity().finish()
                                },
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

        viewMode.setDeviceEndCallVideo {
            LogUtils.e("视频电话主动挂断")
            // This callback is not an observer and may arrive off the main thread, so the UI
            // change is posted to it.
            runOnUI { hindVideoCallUI() }
        }
        viewMode.getLightModeLiveData.observe(
            this
        ) {
            LogUtils.e("灯光：${it}")
            // Values 1 to 3 show the light button; any other value only sets its tag to false and
            // leaves its visibility unchanged.
            if (it in 1..3) {
                binding.ivLight.visibility = View.VISIBLE
            } else {
                binding.ivLight.tag = false
            }
        }
        viewMode.getLightMode()

        viewMode.setLightModeLiveData.observe(
            this
        ) {
            hindLoading()
            // After a light change, the mode is read back so the UI reflects the device state.
            viewMode.getLightMode()
        }

        viewMode.getDevStateData.observe(
            this
        ) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val isOn = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (isOn) View.GONE else View.VISIBLE
            settingLiveUI(isOn)
            if (isOn) {
                // Device details are fetched only once the connection reports success.
                viewMode.getDeviceInfo_2()
            }
        }

        aiWh.setTvNewAction {
            LogUtils.e("---kkkk tvNewAction $it")
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The message count is requested only for AI-alarm devices without smart alarm whose
        // stored hint flag is set.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm() && DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)) {
            viewMode.getMessageCount(
                viewMode.deviceInfo.did,
                getCurrentTimeMMDD()
            )
        }

        viewMode.messageCountLiveData.observe(
            this
        ) {
            aiCheckMsgdialog(it)
        }

        viewMode.deviceOrderLiveData.observe(
            this
        ) {
            // An empty order text falls back to the smart-alarm hint; otherwise the cloud order
            // banner wins.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }

        viewMode.deviceSuitTimeLiveData.observe(
            this
        ) {
            val str = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (str.isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(
            this
        ) {
            // The purchase UI is refreshed on every result; the point is logged only when the
            // speed is limited.
            showLteBuyUI()
            if (it) {
                PointUtil.appPoint(
                    viewMode.deviceInfo, "a3", "A8", "Q30", "1"
                )
            }
        }
        //变焦设备获取设备配置
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }

        viewMode.deviceAlarmOrder.observe(
            this
        ) {
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }

        viewMode.getPtzInfoLiveData.observe(
            this
        ) {
            binding.flPtzLayout.visibility =
                if (viewMode.isHavePtz()) View.VISIBLE else View.GONE
        }

    }

}
