package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.push.ChinaPopUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ppcs.sdk.P2pSDK

/**
 *
 * @description 直播控制模块
 */
class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {
    override fun onViewBing() {
        initLiveView()
        initMenuView()
        initPermissionLaunch()
        initPtz()
        initHpMenuView()
        initBatteryView()
        initLteView()
        initVideoCallView()
        videoCameraGesture()
        initCloudOrderView()
        if (viewMode.isOpenVideoCall) {
            LogUtils.e("默认进入是视频通话:${viewMode.pushFlag}")
            viewMode.videoPhoneCall(viewMode.pushFlag)
            // 稍作延迟后切换到视频通话界面
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                switchToVideoCallUI()
            }
        }
        initPermissionFunctionView()
        if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            ChinaPopUtil.checkPopActivity(requireContext())
        }
        newLiveUI()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()
        portraitView()
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    /**
     * Set once a 480x272 or 960x540 frame runs with AI. It is not reset here.
     */
    private var is960Or480 = false
    private var isAiServiceHint = false

    /**
     * 直播画面初始化
     */
    private fun initLiveView() {
        binding.ipcVideoPanel.setDecodeDone { w, h ->
            LogUtils.e("width_height:$h")
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // Uses the size cached by an earlier successful initAi, so the hint does not wait
                // on the SDK callback.
                if (AppSettingSp.getConfigSupportAiWHNUM(w, h, 1)) {
                    initAiServiceHint()
                }
                // A one-time event per device: the flag set below stops it from being sent again
                // for the same did.
                if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                    PointUtil.appPoint(
                        viewMode.deviceInfo,
                        "a3",
                        "S3",
                        "Q112",
                        "2"
                    )
                    DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                }
                P2pSDK.initAi(requireContext(), w, h, 1) { isSuccess, h264Fps ->
                    if (isSuccess) {
                        initAiServiceHint()
                        // When the upgrade hint applies to this device, AI rendering is not
                        // enabled even though initAi succeeded.
                        if (!isAiServiceHint) {
                            // Caches support for this size, so the next decode of the same w/h
                            // shows the hint at once.
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, 1, true)
                            // AI is switched on for quality 3 at any size, or otherwise only for
                            // decoded frames of exactly 480x272 or 960x540.
                            if ((nowVideoQuality == 3) || ((w == 480 && h == 272) || (w == 960 && h == 540))) {
                                // True only when the current quality is 3 and the previous one was
                                // not, e.g. last=1, now=3 gives true, while last=3, now=3 gives
                                // false. The event and anim flag follow it.
                                val useAiWithAnim = lastVideoQuality != 3 &&
                                        (lastVideoQuality == 3 || nowVideoQuality == 3)
                                binding.ipcVideoPanel.setUseAiNoAnim(useAiWithAnim)
                                binding.ipcVideoPanel.useAi(true, nowVideoQuality == 3)
                                if ((w == 480 && h == 272) || ((w == 960 && h == 540))) {
                                    is960Or480 = true
                                }
                                if (useAiWithAnim) {
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "a3",
                                        "S3",
                                        "Q111",
                                        "2"
                                    )
                                }
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q114",
                                    "2",
                                    isuseai = "1",
                                    vide_reso = "${w}x$h",
                                    isaisuccess = "1",
                                )
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S2",
                                    "Q29",
                                    "3",
                                    isuseai = "1",
                                    vide_reso = "${w}x$h",
                                    ifinfluencebyai = if (h264Fps == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            isuseai = "0",
                            vide_reso = "${w}x$h",
                            isaisuccess = "0"
                        )
                    }
                }
            }
        }
        //绑定视频交互对象
        viewMode.setLiveMediaInterface(binding.ipcVideoPanel.getVideoRender() as MediaInterface)
    }

    private fun showSupportAiDialog() = runOnUI {
        LogUtils.e("DeviceAiShowLiveNewState:${DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)}")
        // Both "new" badges follow the same per-device flag.
        binding!!.tvQualityNew.visibility =
            if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
        binding!!.tvHpQualityNew.visibility =
            if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
        // Shown only while the fragment is visible. The flag is set right after showing, so the
        // dialog appears at most once per device.
        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible) {
            SupportAiDialog(requireContext()).show()
            DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "S3",
                "Q113",
                "2"
            )
        }
    }


    private var fistAiHint = false
    private fun initAiServiceHint() = runOnUI {
        // Cleared before any work, so one arming leads to at most one pass, however many decode
        // callbacks call in.
        if (fistAiHint) {
            fistAiHint = false
            val aiSr = AiSrData(viewMode.deviceInfo.did)
            if (aiSr != null) {
                if (aiSr.improveFree == "0" && aiSr.ifOverTime == "1"
                    && !viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()
                ) {
                    isAiServiceHint = true
                    // The first time, the msgEnd=true dialog shows and the flag is set. Later
                    // passes only go through the timed check below.
                    if (DeviceInfoSp.getDeviceAiServiceHintShow(aiSr.did)) {
                        if (DeviceInfoSp.getDevice7DayAiServiceHint(aiSr.did)) {
                            UpgradeAiDialog(requireContext()).apply {
                                deviceInfo = viewMode.deviceInfo
                                msgEnd = false
                            }.show()
                            // Stores the show time in milliseconds for the next timed check.
                            DeviceInfoSp.setDevice7DayAiServiceHint(
                                aiSr.did,
                                System.currentTimeMillis()
                            )
                        }
                    } else {
                        UpgradeAiDialog(requireContext()).apply {
                            deviceInfo = viewMode.deviceInfo
                            msgEnd = true
                        }.show()
                        DeviceInfoSp.setDeviceAiServiceHintShow(aiSr.did, true)
                    }
                } else {
                    isAiServiceHint = false
                    showSupportAiDialog()
                }
            }
        }
    }
    /**
     * Quality 3 turns on AI in the decode callback whatever the frame size.
     */
    private var nowVideoQuality = 0
    private var lastVideoQuality = 0
}
