package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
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

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    private var isAiServiceHint: Boolean = false
    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0

    private var fistAiHint = true

    private var is960Or480: Boolean = false

    private fun initLiveView() {


        val devType = viewMode.deviceInfo.devType

        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType,0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType,1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType,2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType,3))


        // For this type the first view's interface is registered after the other three; other
        // types register it first.
        if (DeviceUtil.isXc00FakeFour(devType)){
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)

            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface)
        }else{
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
        }

        // Only the first view's decode size drives AI setup, yet the result switches AI on all
        // four views.
        binding.ipcVideoOne.setDecodeDone { width, height ->
            LogUtils.e("widthHeight:$width _$height")
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                if (AppSettingSp.getConfigSupportAiWHNUM(
                        width,
                        height,
                        howChannel()
                    )
                ) {
                    initAiServiceHint()
                }

                if (nowVideoQuality == 1) {
                    // Q112 is sent once per device id, the first time AI support is seen at
                    // quality 1.
                    if (!DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q112",
                            "2"
                        )
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                    }
                }


                P2pSDK.initAi(requireContext(), width, height, howChannel()) { state, info ->
                    if (state) {
                        initAiServiceHint()
                        // When the service-expired hint applies, AI stays off and this size is not
                        // cached as supported.
                        if (isAiServiceHint) {
                            return@initAi
                        }
                        // Caching support for this width, height and channel count lets later
                        // decodes of the same size reach initAiServiceHint before initAi answers.
                        AppSettingSp.setConfigSupportAiWHNUM(width, height, howChannel(), true)
                        // AI rendering is switched on for quality 3 or for 480x272 / 960x540 streams
                        if (nowVideoQuality == 3
                            || (width == 480 && height == 272)
                            || (width == 960 && height == 540)
                        ) {
                            // Simplifies to lastVideoQuality != 3 && nowVideoQuality == 3, so it
                            // is true only on entering quality 3: last 1, now 3 gives true; last
                            // 3, now 3 gives false.
                            val anim =
                                lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)

                            binding.ipcVideoOne.setUseAiNoAnim(anim)
                            binding.ipcVideoTwo.setUseAiNoAnim(anim)
                            binding.ipcVideoThree.setUseAiNoAnim(anim)
                            binding.ipcVideoFour.setUseAiNoAnim(anim)


                            binding.ipcVideoOne.useAi(true)
                            binding.ipcVideoTwo.useAi(true)
                            binding.ipcVideoThree.useAi(true)
                            binding.ipcVideoFour.useAi(true)

                            // Only set here, so it stays true after any 480x272 or 960x540 stream
                            // in this fragment.
                            if (width == 480 && height == 272 || (width == 960 && height == 540)) {
                                is960Or480 = true
                            }


                            // Q111 is sent only on the change into quality 3, not on every decode.
                            if (anim) {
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
                                p12 = "1",
                                p13 = "${width}x${height}",
                                p15 = "1"
                            )


                            // p16 is "0" when info is 0, otherwise "1".
                            PointUtil.appPoint(
                                viewMode.deviceInfo,
                                "a3",
                                "S2",
                                "Q29",
                                "3",
                                p12 = "1",
                                p13 = "${width}x${height}",
                                p16 = if (info == 0) "0" else "1"
                            )
                        }
                    } else {

                        // The failure report uses the same Q114 event as success, with p12 and p15
                        // "0" instead of "1".
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            p12 = "0",
                            p13 = "${width}x${height}",
                            p15 = "0"
                        )
                    }
                }
            }

        }
        newLiveUI()


    }




    /**
     * 1 for the fake and real four-view types, 2 for all others; it goes both into the cached
     * support key and into initAi.
     */
    private fun howChannel(): Int {
        return if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) || DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            1
        } else {
            2
        }
    }


    private fun showSupportAiDialog() {
        runOnUI(this) {

            binding.tvQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE


            // The shown flag is set only after the dialog is shown, so while the fragment is
            // hidden it stays unset and a later call can still show it.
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
    }

    private fun initAiServiceHint() {
        runOnUI(this) {
            // Called both from the cached-size check and from the initAi callback, so this flag
            // makes the hint logic run once per fragment instance.
            if (fistAiHint) {
                fistAiHint=false
                AiSrData(viewMode.deviceInfo.did)?.let {
                    if (it.improveFree == "0") {
                        // The upgrade hint applies only when improveFree is "0", ifOverTime is
                        // "1", the device has no smart alarm and it supports AI alarm; otherwise
                        // the support dialog path runs.
                        if (it.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
                            isAiServiceHint = true
                            if (!DeviceInfoSp.getDeviceAiServiceHintShow(it.did)) {
                                UpgradeAiDialog(requireContext()).apply {
                                    setDeviceInfo(viewMode.deviceInfo)
                                    setMsgEnd(true)
                                }.show()
                                DeviceInfoSp.setDeviceAiServiceHintShow(it.did, true)
                            } else {
                                // After the first showing, the dialog returns only when this check
                                // passes, and the current time is then stored for the next check.
                                if (DeviceInfoSp.getDevice7DayAiServiceHint(it.did)) {
                                    UpgradeAiDialog(requireContext()).apply {
                                        setDeviceInfo(viewMode.deviceInfo)
                                        setMsgEnd(false)
                                    }.show()
                                    DeviceInfoSp.setDevice7DayAiServiceHint(
                                        it.did,
                                        System.currentTimeMillis()
                                    )
                                }
                            }
                        } else {
                            isAiServiceHint = false
                            showSupportAiDialog()
                        }
                    } else {
                        isAiServiceHint = false
                        showSupportAiDialog()
                    }
                }
            }

        }
    }






}
