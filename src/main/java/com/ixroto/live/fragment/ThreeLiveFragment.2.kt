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

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {





    private var isOrderHint = false
    private var isVideoFlip = false
    private var nowIsAutoAdjust = false
    private var liveOnline = false
    private var isTalk = false

































    // Sets up the observers for the live view: device info, live start, lighting, speaker,
    // connection state, PTZ, messages, orders and the 4G limit.
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }


        viewMode.getVideoFlipLiveData.observe(this){
            LogUtils.e("videoFlip:$it")
         // Only the value 3 counts as flipped; any other value clears the flag.
         isVideoFlip = it == 3
        }


        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            // The flag is cleared before starting PTZ calibration, so later device-info updates do
            // not start it again.
            if (nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        viewMode.autoJustInitLiveData.observe(this){
            // Auto-adjust runs only when init returns 0 and device info has already been received.
            if (it == 0){
                val deviceInfoResp = viewMode.deviceInfoResp
               if (deviceInfoResp != null){
                   autoAdjust(deviceInfoResp)
               }
            }
        }



        viewMode.liveStartLiveData.observe(this){
            if (it.nResult == 0){
                settingLiveUI(true)
                LogUtils.e("kkk 直播的码流开启成功")
                showDeviceTimeOut()

            }else{
                LogUtils.e("直播的码流开启失败:" + it.nResult)
                // On low-power devices a failed stream start is shown as a password error, and the
                // user is offered deletion of the device, which closes the screen on success.
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    showConfirmDialog(getString(R.string.device_password_error),{
                        showLoading()
                        viewMode.deleteDeviceInfo(
                            { requireActivity().finish() },
                            { _, msg -> showErrorMsg(msg.toString()) },
                            { hindLoading() })
                    },null,
                        getString(R.string.cancel),getString(R.string.delete),R.color.color_666666)
                }
            }
        }

        viewMode.getLightModeLiveData.observe(this){
            LogUtils.e("灯光：$it")
            // The light button appears only for modes 1 to 3, and only in portrait.
            if (it in (1..3)){
                if (!isLandscape(requireActivity())){
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }

        viewMode.getLightMode()

        viewMode.setLightModeLiveData.observe(this){
            hindLoading()
            // The mode is read back after each set so the button reflects the device's actual
            // state.
            viewMode.getLightMode()
        }

        viewMode.startSpeakLiveData.observe(this){
            // A non-zero result means talk could not start, so recording stops and the talk flag
            // is reset.
            if (it.result != 0){
                endRecord()
                isTalk = false
                showErrorMsg( getString(R.string.speak_be_used))
            }
        }

        viewMode.getDevStateData.observe(this){
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Any status other than CONNECT_SUCCESS shows loading and disables the live controls.
            val isConnected = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (isConnected) View.GONE else View.VISIBLE
                settingLiveUI(isConnected)


            if (isConnected){
                // Device info is fetched again on every successful connect, which re-runs the
                // device-info observer above.
                viewMode.getDeviceInfo_2()
            }

        }

        viewMode.ptzInfoListInit.observe(this){
            LogUtils.e("这里禁用：$liveOnline")
            // PTZ is enabled from liveOnline as it stands when channel info arrives.
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()



        aiWh.setTvNewAction {
            LogUtils.e("---kkkk tvNewAction $it")
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()){
            if (DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
                viewMode.getMessageCount(viewMode.deviceInfo.did,getCurrentTimeMMDD())
            }
        }

        viewMode.messageCountLiveData.observe(this){
            aiCheckMsgdialog(it)
        }

        viewMode.deviceOrderLiveData.observe(this){
           val str =  viewMode.dealDeviceOrderLiveData(requireContext())
            // An empty result means no cloud-order hint, so the smart-alarm hint is checked
            // instead.
            if ( str.isEmpty() ) {
                dealSmartAlarmOrderHint()
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }

        viewMode.deviceSuitTimeLiveData.observe(this){
            val str = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (str.isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }else{
                dealSmartAlarmOrderHint()
            }
        }

        viewMode.query4GLimitSpeed()

        viewMode.limit4gStateLiveData.observe(this){
            showLteBuyUI()

            if (it)  PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
        }

        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)){
            viewMode.getDeviceConfig()
        }

        viewMode.deviceAlarmOrder.observe(this){
            if (it.size > 0){
                // The smart-alarm hint is checked only when no state string is stored for this
                // device.
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)){
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }
}
