package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECTING
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    //是否处于离线状态
    private var isOffLine: Boolean = false
    private var liveOnline = false
    private var nowIsAutoAdjust = false
    //动态权限的请求(录视频)
    private lateinit var videoPermissionLaunch:ActivityResultLauncher<String>
    //动态权限的请求(录音)
    private lateinit var permissionLaunch:ActivityResultLauncher<String>
    //动态权限的请求(截屏)
    private lateinit var picturePermissionLaunch:ActivityResultLauncher<String>
    //标记是否处于对讲状态
    private var isTalk = false

    private var isOrderHint = false

    override fun onDate(savedInstanceState: Bundle?) {

        //收到数据代表播放成功
        viewMode.videoDataComeLiveData.observe(this, Observer {
            binding.llLoading.visibility = View.GONE
        })

        viewMode.deviceInfoLiveData.observe(this, Observer {
            hindLoading()
            // The flag is cleared before starting calibration, so only the first device info
            // update after it is set triggers auto-adjust.
            if(nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }

        })

        // Auto-adjust runs only when the init result is 0 and a device info response exists;
        // otherwise nothing happens.
        viewMode.autoJustInitLiveData.observe(this, Observer {
            if(it == 0){
                val deviceInfo = viewMode.deviceInfoResp
                deviceInfo?.let {
                    autoAdjust(it)
                }
            }
        })

        viewMode.startSpeakLiveData.observe(this, Observer {
            // A nonzero result means talking could not start, so recording is ended and the error
            // is shown.
            if (it.result != 0){
                endRecord()
                isTalk = true
                showErrorMsg(getString(R.string.speak_be_used))
            }
        })

        viewMode.reConnectLiveData.observe(this, Observer {
            if (it){
                binding.llLoading.visibility = View.VISIBLE
            }
        })
        viewMode.connectFailLiveData.observe(this, Observer {
            binding.llLoading.visibility = View.GONE
        })
        viewMode.getLightModeLiveData.observe(this, Observer {
            // The button is shown only for modes 1 to 3 in portrait. This observer never hides it.
            if (it in 1..3 && !requireActivity().isLandscape()){
                binding.ivLight.visibility = View.VISIBLE
            }
        })
        viewMode.getLightMode()
        // After a set, the mode is read back so the button reflects what the device actually
        // holds.
        viewMode.setLightModeLiveData.observe(this, Observer {
            hindLoading()
            viewMode.getLightMode()
        })
        viewMode.liveStartLiveData.observe(this, Observer {
            if (it.nResult==0){
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            }else{
                 LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Only low-power devices get the delete prompt on a failed stream start. Every
                // delete callback just hides the loading view.
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {
                            showLoading()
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
        })

        //动态权限请求的结果处理
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startVideoRecord()
            }else{
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            // A granted permission does nothing further here; only a refusal is reported.
            if (!it){
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }
        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startRecord()
            }else{
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        viewMode.getDevStateData.observe(this, Observer {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as connected. Any other status shows loading and
            // disables the live UI.
            val connectStatus = it.value == CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (connectStatus) View.GONE else View.VISIBLE
            settingLiveUI(connectStatus)
            if (connectStatus){
                viewMode.getDeviceInfo_2()
            }
            // Statuses not listed here leave isOffLine unchanged.
            when(it.value){
                CONNECT_SUCCESS.value -> {
                    isOffLine = false
                }
                CONNECTING.value,CONNECT_OFFLINE.value,CONNECT_REASONING_OFFLINE.value -> {
                    isOffLine = true
                }
            }
        })


        viewMode.ptzInfoListInit.observe(this, Observer {
            ptzEnable(liveOnline)
        })
        viewMode.getPtzChannelInfo()




        aiWh.tvNewAction = {
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The count is fetched only for AI-alarm devices without a smart alarm whose hint flag is
        // still on.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm() && DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
            viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
        }

        viewMode.messageCountLiveData.observe(this, Observer {
            aiCheckMsgdialog(it)
        })


        viewMode.deviceOrderLiveData.observe(this, Observer {
            // Either a non-empty order list or a non-empty suit-time list shows the banner.
            // Neither observer hides it again, and isOrderHint stays true once set.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()){
                return@Observer
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }

        })

        viewMode.deviceSuitTimeLiveData.observe(this, Observer {
            if (viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        })

        viewMode.query4GLimitSpeed()
        // The purchase UI is refreshed on every emission. The analytics point is sent only when
        // the speed limit is on.
        viewMode.limit4gStateLiveData.observe(this,{
            showLteBuyUI()
            if (it){
                PointUtil.appPoint(viewMode.deviceInfo,"a3","A8","Q30","1")
            }
        })

        // Config is requested only for long/short focal device types.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)){
            viewMode.getDeviceConfig()
        }

    }
}
