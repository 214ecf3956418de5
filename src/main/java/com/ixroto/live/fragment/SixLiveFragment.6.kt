package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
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

/**
 * Sets up the six live video views, wires their media interfaces and decode
 * callbacks, and handles the AI support dialog and AI service upgrade hints.
 */
class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {
    private var is960Or480 = false
    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0
    private var fistAiHint = false

    private fun initLiveView() {
        var devType = getViewMode().deviceInfo.devType
        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType, 3))
        binding.ipcVideoFive.setRenderMode(DeviceUtil.renderMode(devType, 4))
        binding.ipcVideoSix.setRenderMode(DeviceUtil.renderMode(devType, 5))

        // These four slots drop their DeviceUtil modes for fixed values on this device type.
        if (DeviceUtil.isXc004FakeSix(getViewMode().deviceInfo.devType)) {
            binding.ipcVideoThree.setRenderMode(1)
            binding.ipcVideoFour.setRenderMode(1)
            binding.ipcVideoFive.setRenderMode(2)
            binding.ipcVideoSix.setRenderMode(2)
        }
        if (DeviceUtil.isSixDev(devType, true)) {
            // Each cast throws if a view's render does not implement MediaInterface.
            getViewMode().liveMediaInterface = binding.ipcVideoOne.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceTwo = binding.ipcVideoTwo.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceThree =
                binding.ipcVideoThree.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceFour =
                binding.ipcVideoFour.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceFive =
                binding.ipcVideoFive.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceSix =
                binding.ipcVideoSix.getVideoRender() as MediaInterface
        } else {
            getViewMode().liveMediaInterface = binding.ipcVideoOne.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceTwo = binding.ipcVideoTwo.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceThree =
                binding.ipcVideoThree.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceFour =
                binding.ipcVideoFour.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceFive =
                binding.ipcVideoFive.getVideoRender() as MediaInterface
            getViewMode().liveMediaInterfaceSix =
                binding.ipcVideoSix.getVideoRender() as MediaInterface
        }
        // Only the first view's decode callback drives AI setup, so its decoded width and height
        // choose the AI configuration for all six views.
        binding.ipcVideoOne.setDecodeDone { widthR, heightR ->
            LogUtils.e("widthHeight:${widthR} _${heightR}")

            if (AppSettingSp.getConfigSupportAi(getViewMode().deviceInfo.did)) {
                // This resolution and channel pair was stored at the success path below, so the
                // service hint can be shown before initAi answers.
                if (AppSettingSp.getConfigSupportAiWHNUM(widthR, heightR, howChannel())) {
                    initAiServiceHint()
                }
                if (nowVideoQuality == 1) {
                    //Q112 每台设备只上报一次
                    if (!DeviceInfoSp.getDeviceAiFirstInit(getViewMode().deviceInfo.did)) {
                        PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(getViewMode().deviceInfo.did, true)
                    }
                }

                // howChannel() is passed here and in the stored key, so one resolution gets
                // separate results for four- and six-channel devices.
                P2pSDK.initAi(requireContext(), widthR, heightR, howChannel()) { status, aiType ->
                    if (status) {
                        initAiServiceHint()
                        if (!isAiServiceHint) {
                            // Success is cached only when no service hint was raised;
                            // isAiServiceHint is set inside a runOnUI block, so its value here
                            // depends on whether that block has already run.
                            AppSettingSp.setConfigSupportAiWHNUM(widthR, heightR, howChannel(), true)

                            // AI is turned on for every view when quality is 3 or the frame is
                            // exactly 480x272 or 960x540.
                            if (nowVideoQuality == 3 || (widthR == 480 && heightR == 272) || (widthR == 960 && heightR == 540)) {
                                //是否需要用包含动画的使用的设置
                                val useAiNoAnim =
                                    lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)
                                binding.ipcVideoOne.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoTwo.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoThree.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoFour.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoFive.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoSix.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                binding.ipcVideoSix.useAi(true)
                                if ((widthR == 480 && heightR == 272) || (widthR == 960 && heightR == 540)) {
                                    // Nothing shown here sets this back to false.
                                    is960Or480 = true
                                }
                                if (useAiNoAnim) {
                                    PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q111", "2")
                                }
                                //是否真实ai
                                PointUtil.appPoint(
                                    getViewMode().deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q114",
                                    "2",
                                    TYPE_REAL = "1",
                                    in_type_k = "$widthR" + "x" + "$heightR",
                                    REAL_AI = "1"
                                )
                                //直播ai打点
                                PointUtil.appPoint(
                                    getViewMode().deviceInfo,
                                    "a3",
                                    "S2",
                                    "Q29",
                                    "3",
                                    TYPE_REAL = "1",
                                    in_type_k = "$widthR" + "x" + "$heightR",
                                    in_type_value = if (aiType == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        // A failed initAi is still reported, with TYPE_REAL and REAL_AI set to
                        // "0".
                        PointUtil.appPoint(
                            getViewMode().deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            TYPE_REAL = "0",
                            in_type_k = "$widthR" + "x" + "$heightR",
                            REAL_AI = "0"
                        )
                    }
                }
            }
        }
        newLiveUI()
    }

    private fun howChannel(): Int {
        // 1 for real or fake four-channel devices, 2 for all others.
        return if (DeviceUtil.isXc00FakeFour(getViewMode().deviceInfo.devType) || DeviceUtil.isRealFour(getViewMode().deviceInfo.devType)) {
            1//四路
        } else {
            2//六路
        }
    }

    /**
     * 更新画质“新”标识，并在首次时弹出支持AI的提示框
     */
    private fun showSupportAiDialog() {
        // Views and dialogs are touched inside runOnUI because this is reached from decode and
        // initAi callbacks.
        runOnUI {

            // Both "new" badges read the same per-did state, so they are always shown or hidden
            // together.
            binding.tvQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(
                        getViewMode().deviceInfo.did
                    )
                ) View.GONE else View.VISIBLE

            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(
                        getViewMode().deviceInfo.did
                    )
                ) View.GONE else View.VISIBLE
            //首次且页面可见时弹出
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(
                        getViewMode().deviceInfo.did
                    ) && isVisible
            ) {
                // The flag is set only after a visible show, so a call while the fragment is
                // hidden leaves it for a later call.
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(
                    getViewMode().deviceInfo.did, true
                )
                PointUtil.appPoint(getViewMode().deviceInfo, "a3", "S3", "Q113", "2")

            }
        }

    }

    private var isAiServiceHint = false


    /**
     * 弹框提升续费
     */
    private fun initAiServiceHint() {
        runOnUI {
            // The flag is cleared before any check, so one true value allows one pass at most,
            // even if no dialog appears.
            if (!fistAiHint) {
                return@runOnUI
            }
            fistAiHint = false
            val sr = AiSrData(getViewMode().deviceInfo.did)
            if (sr != null) {
                // The upgrade hint needs all four conditions; anything else falls through to the
                // support-AI dialog.
                if (sr.improveFree == "0" && sr.ifOverTime == "1" && !getViewMode().deviceInfo.isHaveSmartAlarm && getViewMode().deviceInfo.isSupportAiAlarm) {
                    isAiServiceHint = true

                    // The first hint uses setMsgEnd(true) and marks the did; later hints use
                    // setMsgEnd(false) and wait until the stored re-prompt check passes.
                    if (DeviceInfoSp.getDeviceAiServiceHintShow(sr.did)) {
                        //未到再次提示的时间则不弹出
                        if (!DeviceInfoSp.getDevice7DayAiServiceHint(sr.did)) {
                            return@runOnUI
                        }
                        val dialog = UpgradeAiDialog(requireContext())
                        dialog.setDeviceInfo(getViewMode().deviceInfo)
                        dialog.setMsgEnd(false)
                        dialog.show()
                        // The current time is stored so the next re-prompt check can measure from
                        // this showing.
                        DeviceInfoSp.setDevice7DayAiServiceHint(sr.did, System.currentTimeMillis())
                    } else {
                        val dialog = UpgradeAiDialog(requireContext())
                        dialog.setDeviceInfo(getViewMode().deviceInfo)
                        dialog.setMsgEnd(true)
                        dialog.show()
                        DeviceInfoSp.setDeviceAiServiceHintShow(sr.did, true)
                    }
                } else {
                    isAiServiceHint = false
                    showSupportAiDialog()
                }
            }
        }

    }


}
