package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.currentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class FourFakeLiveFragment :
    BaseFragment<LiveFourRealLiveFragmentBinding>(){
    private var isOrderHint = false
    private var isSpeakBeUsed = false
    private var liveOnline : Boolean = false
    private var nowIsAutoAdjust = false
    private var isTalk  = false
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    /**
     * The three permission launchers are registered here, and AndroidX only accepts
     * registerForActivityResult before the fragment reaches STARTED, so this setup has to stay on
     * the creation path.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.videoDataComeLiveData.observe(this){
            binding.llLoading.visibility = View.GONE
        }

        viewMode.deviceInfoLiveData.observe(this){
            hindLoading()
            // The flag is cleared before use, so only the first device info after it is set starts
            // PTZ adjustment, not later refreshes.
            if(nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        viewMode.autoJustInitLiveData.observe(this){
            // Auto adjust runs only for result 0, and only when deviceInfoResp is already
            // non-null; otherwise nothing happens.
            if(it == 0){
                viewMode.deviceInfoResp?.let { deviceInfo->
                    autoAdjust(deviceInfo)
                }
            }
        }

        viewMode.startSpeakLiveData.observe(this){
            // Any non-zero result means the talk channel is taken, so local recording is ended and
            // the error is shown.
            if(it.result == 0){
                isSpeakBeUsed = false
            }else{
                endRecord()
                isSpeakBeUsed = true
                isTalk = true
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        viewMode.reConnectLiveData.observe(this){
            if(it){
                binding.llLoading.visibility = View.VISIBLE
            }
        }

        viewMode.connectFailLiveData.observe(this){
            binding.llLoading.visibility = View.GONE
        }
        viewMode.getLightModeLiveData.observe(this){
            // Only modes 1 to 3 show the light button, and only in portrait; other values leave
            // its visibility as it was.
            if(it in 1..3){
                if(!requireActivity().isLandscape()){
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }
        viewMode.getLightMode()
        viewMode.setLightModeLiveData.observe(this){
            hindLoading()
            // Re-reads the mode after a set, so the button reflects what the device reports.
            viewMode.getLightMode()
        }
        viewMode.liveStartLiveData.observe(this){
            if(it.nResult == 0){
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            }else{
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Low power devices failing to start the stream are treated as a wrong device password
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    showConfirmDialog(getString(R.string.device_password_error),{
                        showLoading()
                        // All three callbacks hide the loading, so it is dismissed whichever way
                        // the delete ends.
                        viewMode.deleteDeviceInfo({
                            hindLoading()
                        }, { _, _ ->
                            hindLoading()
                        }, {
                            hindLoading()
                        })
                    },null,getString(R.string.cancel),getString(R.string.delete), R.color.color_666666)

                }
            }
        }

        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(it){
                startVideoRecord()
            }else{
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(!it){
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(it){
                startRecord()
            }else{
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }
        viewMode.getDevStateData.observe(this){
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as connected; every other status shows loading and turns
            // the live UI off.
            val cancel = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if(cancel) View.GONE else View.VISIBLE
            settingLiveUI(cancel)
            if(cancel){
                // This fetch feeds deviceInfoLiveData, where a pending auto adjust is picked up.
                viewMode.getDeviceInfo_2()
            }
        }
        viewMode.ptzInfoListInit.observe(this){
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()
        aiWh.setTvNewAction {
            binding.apply {
                if(it){
                    tvQualityNew.visibility = View.VISIBLE
                    tvHpQualityNew.visibility = View.VISIBLE
                }else{
                    tvQualityNew.visibility = View.GONE
                    tvHpQualityNew.visibility = View.GONE
                }
            }
        }
        // Message counts are requested only for AI-alarm devices without smart alarm whose hint is
        // still enabled.
        if(viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()){
            if(DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
                viewMode.getMessageCount(viewMode.deviceInfo.did,currentTimeMMDD)
            }
        }
        viewMode.messageCountLiveData.observe(this){
            aiCheckMsgdialog(it)
        }
        viewMode.deviceOrderLiveData.observe(this){
            // An empty order list falls back to the smart alarm hint instead of the cloud order
            // banner.
            if(viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()){
                dealSmartAlarmOrderHint()
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        viewMode.deviceSuitTimeLiveData.observe(this){
            if(viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }else{
                dealSmartAlarmOrderHint()
            }
        }
        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(this){
            showLteBuyUI()
            if(it)PointUtil.appPoint(viewMode.deviceInfo,"a3","A8","Q30","1")
        }
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }
        viewMode.deviceAlarmOrder.observe(this){
            if(it.size > 0){
                // The hint is shown only while the stored smart alarm state for this did is empty.
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }
}
