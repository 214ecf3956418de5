package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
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
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import ppcs.sdk.P2pSDK
import ppcs.sdk.interfaces.DeviceConnectCallBack

// This file shows one part of the DoubleLiveFragment class: the live start and stop flow,
// picture saving, the AI hint dialogs, and the wiring of the live view and its buttons.
// Members declared in other parts of the class and used here:
//   val viewMode: LiveViewModel
//   private val recordTimeStringBuffer: StringBuffer
//   private fun dealCloudHook()
//   private fun dealAiAlarmHook()
//   private fun voiceAction(playSound: Boolean)
//   private fun showRecordAudioDialog()
//   private fun endRecord()
//   private fun endVideoRecord()
//   private fun showRecordVideoStoragePermission()
//   private fun showStoragePermission()
//   private fun initRvMenu()
//   private fun initCommonMenu()
//   private fun initFz()
//   private fun setHpRenderMode(position: Int)
//   private fun initIpcScaleUI()
//   private fun showDeviceTimeOut()
class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {
    private var is960Or480 = false
    private var isVideoRecord = false
    private var isPlaySound = false
    private var isTalk = false
    private var lastVideoQuality = 0
    private var nowVideoQuality = 0
    private var isFirstCome = false
    private var isAiServiceHint = false

    private fun savePictureCache() {
        if (binding.videoPanelOne.isHaveImage()) {
            val bitmap = binding.videoPanelOne.bitmap
            val path = saveToCache(bitmap, viewMode.deviceInfo.did)
            LogUtils.e("path1:$path")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path)
        }
        if (binding.videoPanelTwo.isHaveImage()) {
            val bitmap = binding.videoPanelTwo.bitmap
            // The "1" suffix gives panel two its own cache file; both paths are stored under the
            // same did.
            val path = saveToCache(bitmap, viewMode.deviceInfo.did + "1")
            LogUtils.e("path2:$path")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path)
        }
        // Posted even when neither panel had an image.
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    fun startLive() {
        // Ignored while the fragment is not attached.
        if (!isAdded) return
        viewMode.startLive()
    }

    fun stopLive() {
        if (!isAdded) {
            return
        }
        viewMode.stopLive(false)
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment in live mode tears down. Talk and recording end first, then the
        // frames are saved, then the stream stops.
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            // Flag was true here, so the toggle clears it.
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, hidden or not, as do the two hooks at the end.
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            // The first resume after setup skips restarting the stream; later resumes in live mode
            // restart it.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.playMode === LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()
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
        if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType) || DeviceUtil.isFakeDouble(
                viewMode.deviceInfo.devType
            )
        ) {
            // For these types both Hp renders get a mode from renderMode, indexed 0 and 1.
            binding.videoPanelOneHp.videoRender.renderMode =
                DeviceUtil.renderMode(viewMode.deviceInfo.devType, 0)
            binding.videoPanelTwoHp.videoRender.renderMode =
                DeviceUtil.renderMode(viewMode.deviceInfo.devType, 1)
        }
        binding.videoPanelOne.setDecodeDone { w, h ->
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // Support is cached per width, height and channel count, so a known-good
                // resolution shows the service hint before initAi reports back.
                if (AppSettingSp.getConfigSupportAiWHNUM(w, h, howChannel()))
                    initAiServiceHint()
                // Logged once per device, only on the first decode at quality 1.
                if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q112", "2")
                    DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                }
                P2pSDK.initAi(
                    requireContext(),
                    w,
                    h,
                    howChannel()
                ) { isSupport: Boolean, errCode: Int ->
                    if (isSupport) {
                        initAiServiceHint()
                        // When the upgrade dialog path set isAiServiceHint, AI stays off on both
                        // panels and the resolution is not recorded as supported.
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, howChannel(), true)
                            // && binds tighter than ||, so AI is enabled at quality 3 or at
                            // 480x272 or 960x540 at any quality.
                            if (nowVideoQuality == 3 || w == 480 && h == 272 || w == 960 && h == 540) {
                                // Simplifies to lastVideoQuality != 3 && nowVideoQuality == 3.
                                // Examples: last 1, now 3 gives true; last 3, now 3 gives false;
                                // last 1, now 1 at 960x540 gives false.
                                val useAiNoAnim = !(lastVideoQuality == 3 || (lastVideoQuality != 3
                                        && nowVideoQuality != 3))
                                binding.videoPanelOne.setUseAiNoAnim(useAiNoAnim)
                                binding.videoPanelTwo.setUseAiNoAnim(useAiNoAnim)
                                binding.videoPanelOne.useAi(true, nowVideoQuality == 3)
                                binding.videoPanelTwo.useAi(true, nowVideoQuality == 3)
                                if (w == 480 && h == 272 || w == 960 && h == 540) {
                                    is960Or480 = true
                                }
                                if (useAiNoAnim) {
                                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                }
                                PointUtil.appPoint(
                                    deviceInfo = viewMode.deviceInfo,
                                    module = "a3",
                                    page = "S3",
                                    event = "Q114",
                                    isCheck = "2",
                                    mediaWidthNum = w.toString() + "x" + h,
                                    isCache = "1",
                                    ailgType = "1"
                                )
                                PointUtil.appPoint(
                                    deviceInfo = viewMode.deviceInfo,
                                    module = "a3",
                                    page = "S2",
                                    event = "Q29",
                                    isCheck = "3",
                                    mediaWidthNum = w.toString() + "x" + h,
                                    isCache = "1",
                                    initDuration = if (errCode == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        PointUtil.appPoint(
                            deviceInfo = viewMode.deviceInfo,
                            module = "a3",
                            page = "S3",
                            event = "Q114",
                            isCheck = "2",
                            mediaWidthNum = w.toString() + "x" + h,
                            isCache = "0",
                            ailgType = "0"
                        )
                    }
                }
            }
        }

        // Frames rendered in each panel are also fed to the matching Hp render's media.
        binding.videoPanelOne.videoRender.onlyAddRenderBufferMedia(binding.videoPanelOneHp.videoRender.videoMedia)
        binding.videoPanelTwo.videoRender.onlyAddRenderBufferMedia(binding.videoPanelTwoHp.videoRender.videoMedia)

        setHpRenderMode(-1)
        binding.rlBaseRecord.setOnClickListener {
            val status = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                // Other devices must be connected, unless a password error is cached, in which
                // case recording proceeds.
                if (status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value && !DeviceTempCache.isPasswordError(
                        viewMode.deviceInfo.did
                    )
                ) {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                // Low-power devices must report CONNECT_ONLINE instead of CONNECT_SUCCESS.
                if(status != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value){
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                    return@setOnClickListener
                }
            }
            // A new recording starts through the permission flow only when none is active and
            // recordTimeStringBuffer is empty.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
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
            if (!isTalk) {
                showRecordAudioDialog()
                return@setOnClickListener
            }
            // Clears the flag before ending; starting goes through the audio dialog.
            isTalk = !isTalk
            endRecord()
        }
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.tvHpRecord.setOnClickListener {
            if (!isVideoRecord) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.tvHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.tvHpTalk.setOnClickListener {
            if (!isTalk) {
                showRecordAudioDialog()
                return@setOnClickListener
            }
            isTalk = !isTalk
            endRecord()
        }
        binding.tvHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()
    }

    /**
     * 1 for isXc00Double or isFakeDouble types, 2 otherwise; passed to initAi and used in the
     * support cache key.
     */
    private fun howChannel(): Int {
        return if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType) || DeviceUtil.isFakeDouble(
                viewMode.deviceInfo.devType
            )
        ) {
            1
        } else 2
    }

    private var fistAiHint = false

    private fun showSupportAiDialog() {
        runOnUI {
            binding.tvQualityNew.visibility =
                if (!DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE

            // Shown once per device and only while the fragment is visible; the flag is saved
            // right after show().
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")
            }
        }
    }

    private fun initAiServiceHint() {
        // Callers are the decode and initAi callbacks; runOnUI moves the dialog work onto the UI
        // thread.
        runOnUI {
            // Runs only when fistAiHint is true and clears it at once, so each time it is set
            // yields at most one dialog pass.
            if (!fistAiHint) {
                return@runOnUI
            }
            fistAiHint = false
            val data = AiSrData(viewMode.deviceInfo.did)
            data?.let {
                // Upgrade prompt needs all four: improveFree "0", ifOverTime "1", no smart alarm,
                // AI alarm supported. Otherwise the support dialog is shown instead.
                if (it.improveFree == "0" && it.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
                    if (!DeviceInfoSp.getDeviceAiServiceHintShow(it.did)) {
                        val upgradeAiDialog = UpgradeAiDialog(requireContext())
                        upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                        upgradeAiDialog.setMsgEnd(true)
                        upgradeAiDialog.show()
                        isAiServiceHint = true
                        DeviceInfoSp.setDeviceAiServiceHintShow(it.did, true)
                    } else {
                        // Set even when no dialog follows, so later initAi results still keep AI
                        // off on the panels.
                        isAiServiceHint = true
                        // Repeat prompt only when this per-device check passes; the current time
                        // is stored after showing it.
                        if (DeviceInfoSp.getDevice7DayAiServiceHint(it.did)) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(false)
                            upgradeAiDialog.show()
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
            }
        }
    }


}
