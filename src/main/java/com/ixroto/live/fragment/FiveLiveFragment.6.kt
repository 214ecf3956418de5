package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import ppcs.sdk.P2pSDK

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var is960Or480 = false
    private var lastVideoQuality = 0
    private var nowVideoQuality = 0
    private var fistAiHint = false
    
    /**
     * 初始化livePlayerSdk
     */
    private fun initLiveView() {
        val devType = getViewMode().deviceInfo.devType
        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType, 3))
        binding.ipcVideoFive.setRenderMode(DeviceUtil.renderMode(devType, 4))

        // Both branches register the same five renders. Only the position of the first view
        // differs: it is registered last for fake-five devices and first otherwise. Keep this
        // order when editing.
        if (DeviceUtil.isXc00FakeFive(devType)) {
            getViewMode().setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface?)
            getViewMode().setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface?)
            getViewMode().setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
            getViewMode().setLiveMediaInterfaceFive(binding.ipcVideoFive.videoRender as MediaInterface)
            getViewMode().setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface?)
        } else {
            getViewMode().setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface?)
            getViewMode().setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface?)
            getViewMode().setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface?)
            getViewMode().setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
            getViewMode().setLiveMediaInterfaceFive(binding.ipcVideoFive.videoRender as MediaInterface)
        }

        binding.ipcVideoOne.setDecodeDone { w, h ->
            if (AppSettingSp.getConfigSupportAi(getViewMode().deviceInfo.did)) {
                // This is a cached success for the same (w, h, 5) key that initAi stores on
                // success below. It lets the hint run before the AI init result arrives.
                val isInitSuccess = AppSettingSp.getConfigSupportAiWHNUM(w, h, 5)
                if (isInitSuccess) {
                    initAiServiceHint()
                }
                //AI开通首次进入上报
                if (nowVideoQuality == 1) {
                    // This is reported once per device id, because the flag is written only after
                    // the report is sent.
                    if (!DeviceInfoSp.getDeviceAiFirstInit(getViewMode().deviceInfo.did)) {
                        PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(getViewMode().deviceInfo.did, true)
                    }
                }
                P2pSDK.initAi(requireContext(), w, h, 5) { success, error ->
                    LogUtils.e("nowVideoQuality:w${w},h$h")
                    if (success) {
                        initAiServiceHint()
                        // The success is cached and the AI views are enabled only when no upgrade
                        // hint is active for the device.
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, 5, true)
                            // AI is enabled either when the quality is 3 or when the decoded size
                            // is 480x272 or 960x540.
                            if (nowVideoQuality == 3 || (w == 480 && h == 272) || (w == 960 && h == 540)) {
                                // This reduces to lastVideoQuality != 3 && nowVideoQuality == 3.
                                // For example, last 1 and now 3 gives true, while last 3 and now 3
                                // gives false.
                                val changeVideoSizeNoAnim = lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)

                                binding.ipcVideoOne.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoTwo.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoThree.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoFour.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoFive.setUseAiNoAnim(changeVideoSizeNoAnim)

                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                if ((w == 480 && h == 272) || (w == 960 && h == 540)) {
                                    is960Or480 = true
                                }
                                if(changeVideoSizeNoAnim){
                                    PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q111", "2")
                                }

                                PointUtil.appPoint(getViewMode().deviceInfo,"a3", "S3", "Q114", "2", adp = "1",vh = w.toString()+"x"+h.toString(),fu="1")

                                // op2 is "0" only when the init callback reports error 0.
                                PointUtil.appPoint(getViewMode().deviceInfo,"a3", "S2", "Q29", "3", adp = "1",vh = w.toString()+"x"+h.toString(),op2 = if (error == 0) "0" else "1")
                            }
                        }

                    } else {
                        // On failure, adp and fu are "0", mirroring the "1" values sent on
                        // success.
                        PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q114", "2", adp = "0",fu="0",vh = w.toString()+"x"+h.toString())
                    }
                }
            }
        }
        newLiveUI()
    }

    private var isAiServiceHint = false
    private fun initAiServiceHint() {
        // This is reached from decode and AI init callbacks, and the dialogs and views must be
        // touched on the UI thread.
        runOnUI(this) {
            //匹配设备id
            if (fistAiHint) {
                // The flag is cleared before any dialog is shown, so repeated decode callbacks do
                // nothing until the flag is set true again.
                fistAiHint = false
                AiSrData(getViewMode().deviceInfo.did)?.let { aiSrData ->
                    if (aiSrData.improveFree == "0" && aiSrData.ifOverTime == "1"
                        && !getViewMode().deviceInfo.isHaveSmartAlarm
                        && getViewMode().deviceInfo.isSupportAiAlarm
                    ) {
                        isAiServiceHint = true
                        //首次展示
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(aiSrData.did)) {
                            UpgradeAiDialog(requireContext()).also {
                                it.setDeviceInfo(getViewMode().deviceInfo)
                                it.setMsgEnd(true)
                                it.show()
                            }
                            DeviceInfoSp.setDeviceAiServiceHintShow(aiSrData.did, true)
                        } else {
                            if (DeviceInfoSp.getDevice7DayAiServiceHint(aiSrData.did)) {
                                UpgradeAiDialog(requireContext()).also {
                                    it.setDeviceInfo(getViewMode().deviceInfo)
                                    it.setMsgEnd(false)
                                    it.show()
                                }
                                // The time of this showing is stored for the device id.
                                DeviceInfoSp.setDevice7DayAiServiceHint(aiSrData.did, System.currentTimeMillis())
                            }
                        }
                    } else {
                        // Devices that don't qualify for the upgrade hint get the support dialog
                        // instead.
                        isAiServiceHint = false
                        showSupportAiDialog()
                    }
                }
            }
        }
    }

    private fun showSupportAiDialog() {
        runOnUI(this){
            // Both "new" badges follow the same per-device state.
            binding.tvQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(getViewMode().deviceInfo.did)) View.GONE else View.VISIBLE
            binding.tvHpQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(getViewMode().deviceInfo.did)) View.GONE else View.VISIBLE
            // The dialog is shown at most once per device. If the fragment isn't visible, the flag
            // stays unset and a later call can show it.
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(getViewMode().deviceInfo.did) && isVisible) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(getViewMode().deviceInfo.did, true)
                PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q113", "2")
            }
        }

    }
}
