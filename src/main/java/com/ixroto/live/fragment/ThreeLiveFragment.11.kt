package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import ppcs.sdk.P2pSDK
import ppcs.sdk.interfaces.DeviceConnectCallBack

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    //是否在录屏
    private var isVideoRecord = false
    //正在进行语音
    private var isPlaySound = false
    //正在进行对讲
    private var isTalk = false
    //记录当前视频质量
    private var nowVideoQuality = 0
    private var lastVideoQuality = 0
    //记录当前视频模式
    private var nowVideoPanelMode = 0
    //是否需要首次AI服务提示
    private var fistAiHint = false
    //是否提示过ai服务
    private var isAiServiceHint = false
    //AI分辨率是否为480x272或960x540
    private var is960Or480 = false
    private fun newLiveUI() {
        val devType = viewMode.deviceInfo.devType
        // Only real three devices set a render mode per high-resolution panel, by index 0 to 2.
        if (DeviceUtil.isXc00RealThree(devType)){
            getBinding().videoPanelOneHp.renderMode = DeviceUtil.renderMode(devType,0)
            getBinding().videoPanelTwoHp.renderMode = DeviceUtil.renderMode(devType,1)
            getBinding().videoPanelThreeHp.renderMode = DeviceUtil.renderMode(devType,2)
        }
        getBinding().videoPanelOne.setDecodeDone { width, height ->
            //不支持ai直接返回
            if (!AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)){
                return@setDecodeDone
            }
            //判断是否要显示AI服务更新提示
            if (AppSettingSp.getConfigSupportAiWHNUM(width,height,howChannel())){
                initAiServiceHint()
            }
            //记录首次AI初始化 高清才算
            if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)){
                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q112","2")
                DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did,true)
            }
            //支持ai控制不同的位图分辨率返回
            P2pSDK.initAi(requireContext(), width, height,howChannel()) { isSuccess,errorCode ->
                if (isSuccess){
                    initAiServiceHint()
                    // While the service hint applies, AI stays off and the size/channel pair is
                    // not stored as supported.
                    if (isAiServiceHint){
                        return@initAi
                    }
                    AppSettingSp.setConfigSupportAiWHNUM(width, height, howChannel(), true)
                    // AI rendering turns on for quality 3, or when the decoded frame is 480x272 or
                    // 960x540, whatever the quality.
                    if (nowVideoQuality == 3 || (width == 480 && height == 272) || (width == 960 && height == 540)){
                        // ai in anim
                        val navAnim = lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)
                        getBinding().videoPanelOne.useAiNoAnim = navAnim
                        getBinding().videoPanelTwo.useAiNoAnim = navAnim
                        getBinding().videoPanelThree.useAiNoAnim = navAnim
                        getBinding().videoPanelOne.useAi(true)
                        getBinding().videoPanelTwo.useAi(true)
                        getBinding().videoPanelThree.useAi(true)
                        //是否支持480
                        if ((width == 480 && height == 272) || (width == 960 && height == 540)){
                            is960Or480 = true
                        }
                        //打点
                        if (navAnim){
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q111","2")
                        }
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2", null, null, null, null, null, null, "1", null, null, "${width}x${height}", null, null, null, "1")
                        // The last field reports the SDK error code: "0" only when errorCode is 0.
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S2","Q29","3", null, null, null, null, null, null, "1", null, null, "${width}x${height}", null, null, if (errorCode == 0) "0" else "1")
                    }
                }else{
                    PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2", null, null, null, null, null, null, "0", null, null, "${width}x${height}", null, null, null, "0")
                }
            }
        }
        getBinding().videoPanelOne.videoRender.onlyAddRenderBufferMedia(getBinding().videoPanelOneHp.videoRender.videoMedia)
        getBinding().videoPanelTwo.videoRender.onlyAddRenderBufferMedia(getBinding().videoPanelTwoHp.videoRender.videoMedia)
        getBinding().videoPanelThree.videoRender.onlyAddRenderBufferMedia(getBinding().videoPanelThreeHp.videoRender.videoMedia)
        setHpRenderMode(-1)
        getBinding().llThree.setOnClickListener {
            if (nowVideoPanelMode == 0){
                countOriginSpView()
            }else{
                countThreeSpView()
            }
            showFlPtzLayout()
            showIpcScale(getBinding().llKbsLayout.visibility == View.VISIBLE)
        }
        getBinding().rlBaseRecord.setOnClickListener {
            val connectStatus = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            // Low-power devices must be online. Other devices must be fully connected, unless a
            // password error is cached, in which case recording still goes ahead.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }else if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value){
                if (!DeviceTempCache.isPasswordError(viewMode.deviceInfo.did)){
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }
            // Starting a recording goes through the storage permission flow. This path only
            // toggles the flag and ends the recording.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()){
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        getBinding().rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        getBinding().rlBaseTalk.setOnClickListener {
            // Starting a talk goes through the audio dialog. Here the talk is only stopped and the
            // icon reset.
            if (!isTalk){
                showRecordAudioDialog()
                return@setOnClickListener
            }
            isTalk = !isTalk
            endRecord()
            getBinding().ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
        }
        getBinding().rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        getBinding().rlBasePtz.setOnClickListener {
            spPtzUIAction()
        }
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    /**
     * This channel count goes to initAi and into the stored AI support key. Real or fake Xc00
     * three and fake one-to-three give 1, fake three gives 2, and all others give 3.
     */
    private fun howChannel() : Int{
        return if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType) || DeviceUtil.isXc00FakeThree(viewMode.deviceInfo.devType) || DeviceUtil.isFakeOneToThree(viewMode.deviceInfo.devType)){
            1
        }else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)){
            2
        }else{
            3
        }
    }

    /**
     * 初始化提示相关
     */
    private fun initAiServiceHint(){
        runOnUI {
            // fistAiHint is cleared before the checks, so each time it is set the hint logic runs
            // at most once.
            if (fistAiHint){
                fistAiHint = false
                val newAiSetting = AiSrData(viewMode.deviceInfo.did)
                if (newAiSetting != null) {
                    if (newAiSetting.improveFree == "0" && newAiSetting.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm){
                        isAiServiceHint = true
                        // The first-time expiry dialog shows once per device. After that, the
                        // dialog only repeats when the 7-day check passes, and the saved time
                        // restarts that period.
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(newAiSetting.did)){
                            // 弹出定时提示框
                            UpgradeAiDialog(requireContext()).apply {
                                setDeviceInfo(this@ThreeLiveFragment.viewMode.deviceInfo)
                                setMsgEnd(true)
                                show()
                            }
                            DeviceInfoSp.setDeviceAiServiceHintShow(newAiSetting.did,true)
                        }else if (DeviceInfoSp.getDevice7DayAiServiceHint(newAiSetting.did)){
                            // 弹出定时提示框
                            UpgradeAiDialog(requireContext()).apply {
                                setDeviceInfo(this@ThreeLiveFragment.viewMode.deviceInfo)
                                setMsgEnd(false)
                                show()
                            }
                            DeviceInfoSp.setDevice7DayAiServiceHint(newAiSetting.did,System.currentTimeMillis())
                        }
                    }else{
                        // 弹出Ai支持提示
                        isAiServiceHint = false
                        // This branch also resets isAiServiceHint, so initAi can enable AI again.
                        showSupportAiDialog()
                    }
                }
            }
        }
    }

    /**
     * 显示支持AI提示
     */
    private fun showSupportAiDialog(){
        runOnUI {
            getBinding().tvQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            getBinding().tvHpQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            // The flag is saved only after the dialog has actually shown, so a hidden fragment
            // will still show it later.
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible){
                //没显示过提示
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did,true)
                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q113","2")
            }
        }
    }
}
