package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.debug.LogUtils
import ppcs.sdk.P2pSDK
import ppcs.sdk.interfaces.DeviceConnectCallBack

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    /**
     * 视频录制
     */
    private var isVideoRecord = false

    private var is960Or480 = false


    /**
     * 通话
     */
    private var isTalk = false

    /**
     * 是否播放声音
     */
    private var isPlaySound = false

    private var isAiServiceHint = false

    private var lastVideoQuality = 0

    private var nowVideoQuality = 0

    private var nowVideoPanelMode = 0


    private fun savePictureCache() {
        // Only panels that hold an image are saved. The keys did, did+"1" and did+"2" keep the
        // three images apart. The change event is posted even when nothing was saved.
        if (binding.videoPanelOne.isHaveImage()) {
            val bitmap = binding.videoPanelOne.bitmap
            val path1 = saveToCache(bitmap, viewMode.deviceInfo.did)
            LogUtils.e("path1:$path1")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path1)
        }
        if (binding.videoPanelTwo.isHaveImage()) {
            val bitmap = binding.videoPanelTwo.bitmap
            val path2 = saveToCache(bitmap, viewMode.deviceInfo.did+"1")
            LogUtils.e("path2:$path2")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path2)

        }
        if (binding.videoPanelThree.isHaveImage()) {
            val bitmap = binding.videoPanelThree.bitmap
            val path3 = saveToCache(bitmap, viewMode.deviceInfo.did+"2")
            LogUtils.e("path3:$path3")
            DeviceInfoSp.setPicture3(viewMode.deviceInfo.did, path3)
        }

        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }



    private fun newLiveUI() {
        val type =  viewMode.deviceInfo.devType
        // For fake three types, panel one's Hp render mode is not set here. Only panels two and
        // three get one.
        if (DeviceUtil.isFakeThree(type)) {
            binding.videoPanelTwoHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    1
                )
            )
            binding.videoPanelThreeHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    2
                )
            )
        } else {
            binding.videoPanelOneHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    0
                )
            )
            binding.videoPanelTwoHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    1
                )
            )
            binding.videoPanelThreeHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    2
                )
            )
        }
        binding.videoPanelOne.setDecodeDone { width, height ->
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // The channel count from howChannel is part of the cache key, so the same
                // resolution can be cached differently per device type.
                val has = AppSettingSp.getConfigSupportAiWHNUM(width, height, num = howChannel())
                if (has) {
                    initAiServiceHint()
                }
                // The quality 1 AI point is reported once per device, then the first-init flag
                // blocks it.
                if (nowVideoQuality == 1){
                    if (DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did).not()){
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q112","2")
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did,true)
                    }
                }
                P2pSDK.initAi(
                    requireContext(),
                    width,
                    height,
                    howChannel()
                ) { isOk, err ->
                    if (isOk) {
                        initAiServiceHint()
                        // When the service hint applies, this returns before the support flag is
                        // cached and before any panel gets AI.
                        if (isAiServiceHint){
                            return@initAi
                        }
                        // This caches that this width, height and channel count support AI. The
                        // next decode of the same size then calls initAiServiceHint at once,
                        // before initAi answers.
                        AppSettingSp.setConfigSupportAiWHNUM(
                            width, height,
                            num = howChannel(),
                            true
                        )
                        // && binds tighter than ||. AI is switched on for quality 3, or for a
                        // decoded frame of exactly 480x272 or 960x540, whatever the quality.
                        if (nowVideoQuality == 3 || width == 480 && height == 272 || width == 960 && height == 540) {

                            // is3 is true only on a switch into quality 3: nowVideoQuality is 3
                            // while lastVideoQuality was not. If the previous quality was already
                            // 3, it stays false.
                            val is3 = if (lastVideoQuality != 3) {
                                lastVideoQuality == 3 || nowVideoQuality == 3
                            } else {
                                false
                            }

                            binding.videoPanelOne.setUseAiNoAnim(is3)
                            binding.videoPanelTwo.setUseAiNoAnim(is3)
                            binding.videoPanelThree.setUseAiNoAnim(is3)

                            binding.videoPanelOne.useAi(true)
                            binding.videoPanelTwo.useAi(true)
                            binding.videoPanelThree.useAi(true)
                            if (width == 480 && height == 272 || width == 960 && height == 540) {
                                is960Or480 = true
                            }
                            if (is3){
                                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q111","2")
                            }
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2",successCount = "1",extension = "${width}x${height}",call = "1")
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S2","Q29","3",successCount = "1",extension = "${width}x${height}",result = if (err == 0) "0" else "1")
                        }
                    }else{
                        // A failed initAi reports call "0" and leaves the panels' AI state
                        // unchanged.
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2",successCount = "0",extension = "${width}x${height}",call = "0")
                    }
                }
            }
        }
        // Each small panel's renderer also feeds the media of its Hp counterpart.
        binding.videoPanelOne.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelOneHp.videoRender.videoMedia
        )

        binding.videoPanelTwo.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelTwoHp.videoRender.videoMedia
        )
        binding.videoPanelThree.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelThreeHp.videoRender.videoMedia
        )
        setHpRenderMode(-1)

        binding.llThree.setOnClickListener {
            if (nowVideoPanelMode == 0) {
                countOriginSpView()
            } else {
                countThreeSpView()
            }
            showFlPtzLayout()
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
        }
        binding.rlBaseRecord.setOnClickListener {
            val connectStatus =
                DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            // Low-power devices must be CONNECT_ONLINE. Others must be CONNECT_SUCCESS, unless a
            // password error is cached, in which case recording goes ahead.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    val notOnLine = getString(R.string.device_offline)
                    showErrorMsg(notOnLine)
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                    if (DeviceTempCache.isPasswordError(viewMode.deviceInfo.did).not()) {
                        val notOnLine = getString(R.string.device_offline)
                        showErrorMsg(notOnLine)
                        return@setOnClickListener
                    }
                }
            }
            //判断是否有存储权限
            if (!isVideoRecord && (recordTimeStringBuffer.isEmpty())) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        binding.rlBaseTalk.setOnClickListener {
            // Starting talk goes through the audio dialog. Only stopping toggles the state and
            // resets the icon here.
            if (!isTalk) {
                showRecordAudioDialog()
                return@setOnClickListener
            }
            isTalk = !isTalk
            endRecord()
            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
        }
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.rlBasePtz.setOnClickListener { spPtzUIAction() }
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    /**
     * Returns 1 for the Xc00 real/fake three and fake one-to-three types, 2 for fake three, and 3
     * for the rest. The starting value of 2 is always overwritten.
     */
    private fun howChannel(): Int {
        var channel = 2
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType) ||
            DeviceUtil.isXc00FakeThree(viewMode.deviceInfo.devType) ||
            DeviceUtil.isFakeOneToThree(viewMode.deviceInfo.devType)
        ) {
            channel = 1
        } else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
            channel = 2
        } else {
            channel = 3
        }
        return channel
    }

    private var fistAiHint = false

    private fun initAiServiceHint() {
        runOnUI {
            // The block runs only while fistAiHint is true. It clears the flag first, so one
            // arming shows at most one dialog.
            if (fistAiHint) {
                fistAiHint = false
                val aiSrData = AiSrData(viewMode.deviceInfo.did)
                if (aiSrData != null) {
                    // The upgrade hint needs all four: improveFree "0", ifOverTime "1", no smart
                    // alarm, and AI alarm support. Otherwise the support dialog is shown instead.
                    if (aiSrData.improveFree == "0" && aiSrData.ifOverTime == "1"
                        && !viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()
                    ) {
                        isAiServiceHint = true
                        // The first hint per device shows the end-message variant. Later ones
                        // appear only when the 7-day check passes, and each one restarts that
                        // timer with the current time.
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(aiSrData.did)) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(true)
                            upgradeAiDialog.show()
                            DeviceInfoSp.setDeviceAiServiceHintShow(aiSrData.did, true)
                        } else if ((DeviceInfoSp.getDevice7DayAiServiceHint(aiSrData.did))) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(false)
                            upgradeAiDialog.show()
                            DeviceInfoSp.setDevice7DayAiServiceHint(
                                aiSrData.did,
                                System.currentTimeMillis()
                            )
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
