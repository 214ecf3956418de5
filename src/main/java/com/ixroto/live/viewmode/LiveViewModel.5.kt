package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.DeviceUtil.getConnectMode
import com.ixroto.base.utils.DeviceUtil.isHaveLcd
import com.ixroto.base.utils.DeviceUtil.isLowPowerDevice
import com.ixroto.base.utils.DeviceUtil.isSubCodeStream
import com.ixroto.base.utils.DeviceUtil.isTelecontrolCar
import com.ixroto.base.utils.DeviceUtil.isXc00Double
import com.ixroto.base.utils.DeviceUtil.isXc00FakeFive
import com.ixroto.base.utils.DeviceUtil.isXc00FakeFour
import com.ixroto.base.utils.DeviceUtil.isXc00FakeThree
import com.ixroto.base.utils.DeviceUtil.isXc00RealThree
import com.ixroto.base.utils.DeviceUtil.openLivePts
import com.ixroto.base.utils.DeviceUtil.shouldHindPtz
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus
import ppcs.sdk.interfaces.DownLoadCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
    LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack,LivePtsCallBack {

    lateinit var deviceInfo: DeviceInfo
    private var nowChannel = 0
    private var isOpenVideoCall = false
    private var nowVideoResolution = 2
    private var ptzChannel = 0.toByte()
    private var nowZoom = 0.toByte()
    private var nowFocus = 0.toByte()//自动补偿的焦距、变倍位置
    private var ptzInfoList: List<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> = arrayListOf()
    private lateinit var tempDeviceInfo: DeviceInfo
    val limit4gStateLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    fun searchMessageByText(did:String, currentDay:String, searchText:String, finish:()->Unit) {
        val json = JsonObject()
        json.addProperty("did", aesEncrypt(did, "AES_KEY_PLACEHOLDER"))
        json.addProperty("msgDate", currentDay)
        // The timestamp is sent as a millisecond string.
        json.addProperty("timeStamp", System.currentTimeMillis().toString())
        json.addProperty("searchText", searchText)
        json.addProperty("platform", "ANDROID")
        json.addProperty("beginMsgTime", "")
        json.addProperty("endMsgTime", "")
        httpRequest(
            request = searchMessageByTextRequest(json),
            onSuccess = {
                searchMessageListLiveData.postValue(it)
                LogUtils.e("searchMessageByText it = {${it.toString()}")
            },
            onFailure = { errorCode, err ->
                // 10002: no messages found
                if (errorCode=="10002") {
                    LogUtils.e("searchMessageByText code = {${errorCode}")
                    searchMessageListLiveData.postValue(
                        Message(0, 0, arrayListOf())
                    )
                }
            },
            onFinish = {
                finish()
            }
        )
    }
    fun openDev(deviceInfo: DeviceInfo, cameraMode: Device.CameraMode = Device.CameraMode.Single) {
        this@LiveViewModel.deviceInfo = deviceInfo
        queryTfShow()
        // During a video call the stream is forced to middle, and nowVideoResolution and the saved
        // preference are left untouched.
        if (isOpenVideoCall) {
            setStreamResolution(StreamResolution.STREAM_MIDDLE)
        } else {
            // Sub-code-stream devices always start on middle and ignore the saved per-device
            // preference.
            nowVideoResolution = if (isSubCodeStream(deviceInfo.devType)) {
                StreamResolution.STREAM_MIDDLE.value
            } else {
                DeviceInfoSp.getLiveHdType(
                    deviceInfo.did,
                    value = StreamResolution.STREAM_MIDDLE.value
                )
            }
            // A stored value of 2 selects middle; any other value selects high.
            setStreamResolution(
                if (nowVideoResolution == 2) StreamResolution.STREAM_MIDDLE else StreamResolution.STREAM_HIGH
            )
        }
        val device = Device()
        device.cameraMode = cameraMode
        device.did = deviceInfo.did
        device.pwd = deviceInfo.pwd
        device.type = deviceInfo.devType
        device.isShareDevice = deviceInfo.isSharedDev
        device.connectMode = getConnectMode(deviceInfo.did, deviceInfo.devType)
        device.isLowDevice = isLowPowerDevice(deviceInfo.devType)
        // The login uid is stored encrypted, so it is decrypted before safeToInt turns it into the
        // numeric user id.
        device.userId = aesDecrypt(loginInfo.uid, "AES_KEY_PLACEHOLDER").safeToInt()
        // Every callback below is keyed by did, and release() clears or removes them under the
        // same did.
        p2pSDK.connect(device)
        p2pSDK.setDeviceConnectCallBack(deviceInfo.did, this)
        p2pSDK.setCmdCallBack(deviceInfo.did, this)
        p2pSDK.setVideoDataComeCallBack(deviceInfo.did, this)
        p2pSDK.setLiveInfoCallBack(deviceInfo.did, this)
        p2pSDK.setPlayBackTimeStampCallBack(deviceInfo.did, this)
        // LCD devices alone get live-data messages, and openLivePts types alone get PTS callbacks.
        // release() clears the PTS callback under the same type check.
        if (isHaveLcd(deviceInfo.devType)) {
            p2pSDK.setLiveDataCallBack(deviceInfo.did, this)
        }
        if (openLivePts(deviceInfo.devType)){
            p2pSDK.setLivePtsCallBack(deviceInfo.did,this)
        }
    }

    fun setLiveMediaInterface(mediaInterface: MediaInterface?) {
        p2pSDK.setMediaInterface(deviceInfo.did, mediaInterface)
        if (mediaInterface != null) {
            val device = p2pSDK.getDevice(deviceInfo.did)
            // Live starts here only when the socket is connected and login has succeeded.
            // Otherwise this call just registers the interface.
            if (device.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS
                && device.loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS
            ) {
                startLive()
                getVideoFlip()
            }
        }
    }

    fun setLiveMediaInterfaceTwo(mediaInterface: MediaInterface?) {
        p2pSDK.setMediaInterface_2(deviceInfo.did, mediaInterface)
    }

    fun setLiveMediaInterfaceThree(mediaInterface: MediaInterface?) {
        p2pSDK.setMediaInterface_3(deviceInfo.did, mediaInterface)
    }

    fun setLiveMediaInterfaceFour(mediaInterface: MediaInterface) {
        p2pSDK.setMediaInterface_4(deviceInfo.did, mediaInterface)
    }

    fun setLiveMediaInterfaceFive(mediaInterface: MediaInterface) {
        p2pSDK.setMediaInterface_5(deviceInfo.did, mediaInterface)
    }

    fun setLiveMediaInterfaceSix(mediaInterface: MediaInterface) {
        p2pSDK.setMediaInterface_6(deviceInfo.did, mediaInterface)
    }

    fun resetDevice() {
        p2pSDK.resetDevice(deviceInfo.did, 1)
    }

    fun setPositionPtz(x: Short, y: Short) {
        p2pSDK.setPtzPosition(deviceInfo.did, x, y)
    }

    fun initAdJustPtz() {
        p2pSDK.autoAdjustInit(deviceInfo.did, 0)
    }

    fun setAdJustPosition(x: Short, y: Short) {
        p2pSDK.setAdJustPosition(deviceInfo.did, 1, x, y)
    }

    fun downLoadFile(channel: Int, sTimeDay: STimeDay) {
        p2pSDK.downLoadFile(deviceInfo.did, channel, sTimeDay)
    }

    fun startDownLoadFile(downLoadFilePath: String) {
        p2pSDK.startDownLoadFile(deviceInfo.did, downLoadFilePath)
    }

    fun setDownLoadCallBack(downLoadCallBack: DownLoadCallBack) {
        p2pSDK.setDownLoadCallBack(deviceInfo.did, downLoadCallBack)
    }

    fun stopDownLoadFile(channel: Int) {
        p2pSDK.stopDownLoadFile(deviceInfo.did, channel)
    }

    fun setPlayBackMediaInterface(mediaInterface: MediaInterface) {
        p2pSDK.setPlayBackMediaInterface(deviceInfo.did, mediaInterface)
    }

    fun getDeviceInfo_2() {
        p2pSDK.getDeviceInfo(deviceInfo.did)
    }

    fun getConnectDevice():Device {
        return p2pSDK.getDevice(deviceInfo.did)
    }

    fun release() {
        p2pSDK.setDeviceConnectCallBack(deviceInfo.did, null)
        p2pSDK.removeCallBack(deviceInfo.did, this)
        p2pSDK.setVideoDataComeCallBack(deviceInfo.did, null)
        p2pSDK.setLiveInfoCallBack(deviceInfo.did, null)
        p2pSDK.removePlayBackTimeStampCallBack(deviceInfo.did, this)
        // Cleared for every type, including those whose openDev never set it.
        p2pSDK.setLiveDataCallBack(deviceInfo.did, null)
        // Only low-power devices are disconnected and removed on release. Other devices keep their
        // connection.
        if (isLowPowerDevice(deviceInfo.devType)) {
            p2pSDK.disConnect(deviceInfo.did)
            p2pSDK.removeConnect(deviceInfo.did)
        }
        if (openLivePts(deviceInfo.devType)) {
            p2pSDK.setLivePtsCallBack(deviceInfo.did,null)
        }
    }

    fun disConnect() {
        p2pSDK.disConnect(deviceInfo.did)
    }

    fun stopLive(stopData: Boolean = false) {
        p2pSDK.stopLive(deviceInfo.did)
        // With stopData false only the live view stops; true also stops the live data stream.
        if (stopData) {
            p2pSDK.stopLiveData(deviceInfo.did)
        }
    }

    fun setVideoFlip(flip: Int) {
        // Uses the current channel. The overloads with a sub index always address channel 0.
        p2pSDK.switchFlip(deviceInfo.did, nowChannel, flip.toByte())
    }

    fun setVideoFlip(flip: Int, sub: Int) {
        p2pSDK.switchFlip(deviceInfo.did, 0, flip.toByte(), sub.toByte())
    }

    fun getVideoFlip() {
        p2pSDK.getFlip(deviceInfo.did, 0)
    }

    fun getVideoFlip(sub: Int) {
        p2pSDK.getFlip(deviceInfo.did, 0, sub.toByte())
    }

    fun ptz(ptz: Byte) {
        val leftRightMirror = DeviceInfoSp.getPtzLeftRightMirror(deviceInfo.did)
        val upDownMirror = DeviceInfoSp.getPtzUpDownMirror(deviceInfo.did)
        var channel = ptzChannel

        // Telecontrol cars always drive channel 1, whatever the PTZ info reports.
        if (isTelecontrolCar(deviceInfo.devType)) {
            channel = 1
        }
        // Mirrored pictures swap the opposite directions
        if (leftRightMirror) {
            if (ptz.toInt() == 3) {
                p2pSDK.ptz(deviceInfo.did, 6, channel, 3, 0)
                return
            }
            if (ptz.toInt() == 6) {
                p2pSDK.ptz(deviceInfo.did, 3, channel, 3, 0)
                return
            }
        }
        if (upDownMirror) {
            if (ptz.toInt() == 1) {
                p2pSDK.ptz(deviceInfo.did, 2, channel, 3, 0)
                return
            }
            if (ptz.toInt() == 2) {
                p2pSDK.ptz(deviceInfo.did, 1, channel, 3, 0)
                return
            }
        }
        p2pSDK.ptz(deviceInfo.did, ptz, channel, 3, 0)
    }

    fun ptz(ptz: Byte, sub: Int) {
        p2pSDK.ptz(deviceInfo.did, ptz, 0, 3, 0, sub.toByte())
    }

    fun isHavePtz(): Boolean {
        return if (getPtzInfoLiveData.value != null) {
            // Multi-camera types read the first PTZ entry's ptzChn indexed by nowChannel, so that
            // array must have an entry for nowChannel. Other types index the entry list by
            // nowChannel and take ptzChn[0].
            val channel = if (isXc00Double(deviceInfo.devType)
                || isXc00FakeFour(deviceInfo.devType)
                || isXc00RealThree(deviceInfo.devType)
                || isXc00FakeFive(deviceInfo.devType)
                || isXc00FakeThree(deviceInfo.devType)) {
                //多摄合一设备：从第一条云台信息中按当前通道取云台通道
                val it = getPtzInfoLiveData.value!!
                it.ptzInfoList[0].ptzChn[nowChannel].apply {
                    LogUtils.e("ptzChannel:nowChannel:${nowChannel} channel:${this}")
                }
            } else {
                if (nowChannel<= getPtzInfoLiveData.value!!.ptzInfoList.lastIndex) {
                    getPtzInfoLiveData.value!!.ptzInfoList[nowChannel].ptzChn[0].apply {
                        LogUtils.e("ptzChannel:nowChannel:${nowChannel} channel:${this}")
                    }
                } else {
                    0.toByte()
                }
            }
            // A channel of -1 means no PTZ for this channel.
            if (channel.toInt() == -1 || shouldHindPtz(deviceInfo.devType)) {
                false
            }else {
                true
            }
        } else {
            // Before any PTZ info has been received, only channel 0 reports PTZ.
            LogUtils.e("ptzChannel:nowChannel:${nowChannel}")
            nowChannel==0
        }
    }

    override fun onCmdCallBack(did: String, ioctrlType: Int, data: ByteArray) {
        // The payload is decoded with the platform default charset. Some branches parse it
        // directly, others after getPPCSCmdJson extraction.
        val cmd = String(data)
        when (ioctrlType) {
            IOTYPE_QUERY_TF_CARD_RECORD_REQ -> {
                getIoctrlQueryTfCardRecordRespLiveData.postValue(
                    JSON.parseObject(
                        getPPCSCmdJson(
                            cmd
                        ), CMD.IOCTRL_QUERY_TF_CARD_RECORD_RESP::class.java
                    )
                )
            }
            IOTYPE_GET_REC_POS_RESP -> {
                val value = JSON.parseObject(
                    getPPCSCmdJson(
                        cmd
                    ), CMD.IOCTRL_QUERT_REC_DAYS_RESP::class.java
                )
                LogUtils.e("[$did,$ioctrlType]:$value")
                getIoctrlQueryRecPosRespLiveData.postValue(value)
            }
            IOTYPE_GET_TF_CARD_INFO_RESP -> {
                getTfCardInfoLiveData.postValue(
                    JSON.parseObject(
                        getPPCSCmdJson(
                            cmd
                        ), CMD.IOTYPE_GET_TF_CARD_INFO_RESP::class.java
                    )
                )
            }
            IOTYPE_ADMIN -> {
                LogUtils.e("cmd.IOTYPE_ADMIN = {$cmd}")
            }
            IOTYPE_GET_PTZ_INFO_RESP -> {
                val value = JSON.parseObject(
                    getPPCSCmdJson(
                        cmd
                    ), CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP::class.java
                )
                getPtzInfoLiveData.postValue(
                    value
                )
            }
            IOTYPE_GET_FATIQUE_RESP -> {
                val getFatigue = JSON.parseObject(cmd, CMD.IOCTRL_GPS_FATIGUE::class.java)
                getFatigueLiveData.postValue(getFatigue)
            }
            IOTYPE_SET_SAFE_GPS_RESP -> {
                val setSaveGps = JSON.parseObject(cmd, CMD.IOCTRL_SET_SAFE_GPS::class.java)
                getSetSaveGpsRespLiveData.postValue(setSaveGps)
            }
            IOTYPE_DEVICE_REAL_ALARM_REQ -> {
                // Parses the raw payload first and falls back to the JSON extracted by
                // getPPCSCmdJson when that yields null.
                var realAlarm = JSON.parseObject(cmd, CMD.IOCTRL_REAL_ALARM::class.java)
                if (realAlarm == null) {
                    realAlarm =
                        JSON.parseObject(getPPCSCmdJson(cmd), CMD.IOCTRL_REAL_ALARM::class.java)
                }
                // For old-alarm devices, a channel-0 alarm is reposted as channel 9, and only
                // while nothing observes the LiveData. If an observer is active, that alarm is
                // dropped.
                if (isHaveOldAlarm(deviceInfo.devType) && realAlarm.channel == 0) {
                    if (!getIoctrlRealAlarmLiveData.hasActiveObservers()) {
                        getIoctrlRealAlarmLiveData.postValue(realAlarm.copy(channel = 9))
                    }
                } else {
                    getIoctrlRealAlarmLiveData.postValue(realAlarm)
                }
            }
            IOTYPE_GET_ALARM_CFG_RESP -> {
                val alarmCfg = JSON.parseObject(cmd, CMD.IOCTRL_ALARM_CFG::class.java)
                getIoctrlAlarmCfgLiveData.postValue(alarmCfg)
            }
            IOTYPE_SET_BATTERY_CFG_RESP -> {
                val beltRespData =
                    JSON.parseObject(cmd, CMD.IOCTRL_BATTERY_RESP_BASE::class.java)
                setBeltRespDataLiveData.postValue(beltRespData)
            }
            IOTYPE_SET_BATTERY_CFG_REQ -> {
                val beltReqData = JSON.parseObject(cmd, CMD.IOCTRL_BATTERY_CFG::class.java)
                beltReqDataLiveData.postValue(beltReqData)
            }
            IOTYPE_GET_PARK_CFG_MY_RESP -> {
                val parkCfgMy = JSON.parseObject(cmd, CMD.IOCTRL_PARK_CFG.MY::class.java)
                getParkCfgMyRespLiveData.postValue(parkCfgMy)
            }
            IOTYPE_GET_PARK_CFG_ALL_RESP -> {
                val parkCfgAll = JSON.parseObject(cmd, CMD.IOCTRL_PARK_CFG.ALL::class.java)
                getParkCfgAllRespLiveData.postValue(parkCfgAll)
            }
            NF_GET_CARD_LIST_RESP -> {
                val simMsgResp = JSON.parseObject(cmd, CMD.NF_SIM_INFO_RESP::class.java)
                getSimMsgRespLiveData.postValue(simMsgResp)
            }
            NF_GET_CARD_BEHAVIOR_RESP -> {
                val simIccidResp = JSON.parseObject(cmd, CMD.NF_SIM_ICCID_RESP::class.java)
                getSimIccidRespLiveData.postValue(simIccidResp)
            }
            NF_GET_SIGNAL_STRENGTH_RESP -> {
                val signalResp = JSON.parseObject(cmd, CMD.NF_SIGNAL_RESP::class.java)
                getSignalRespLiveData.postValue(signalResp)
            }
            NF_GET_GPS_INFO_RESP -> {
                val gpsLocation = JSON.parseObject(cmd, CMD.NF_GPS_LOCATION::class.java)
                getGpsLocationRespLiveData.postValue(gpsLocation)
            }
            IOTYPE_GET_CHECK_CODE_RESP -> {
                val checkCode = JSON.parseObject(cmd, SDvrDecpy::class.java)
                // An active observer receives the check code. Without one, the code goes straight
                // to startAddDevice, so tempDeviceInfo must already be assigned or the lateinit
                // access throws.
                if (getCheckCodeRespLiveData.hasActiveObservers()) {
                    getCheckCodeRespLiveData.postValue(checkCode)
                } else {
                    startAddDevice(checkCode, tempDeviceInfo)
                }
            }
            NF_GET_USER_AUTHORITY_RESP -> {
                val getStreamMode = JSON.parseObject(cmd, CMD.IOCTRL_GET_RM::class.java)
                getGetRmLiveData.postValue(getStreamMode)
            }
            NF_GET_DEVICE_TYPE_RESP -> {
                val deviceType = JSON.parseObject(cmd, CMD.NF_DEVICE_TYPE::class.java)
                getDeviceTypeLiveData.postValue(deviceType)
            }
            IOTYPE_GET_WIFI_RESP -> {
                val wifiResp = JSON.parseObject(cmd, CMD.IOTYPE_GET_WIFI_RESP.WifiResp::class.java)
                // Only stored, not posted. openDev reads it on its next call to force the middle
                // stream.
                isOpenVideoCall = wifiResp.openVideoCall
            }
            NF_GET_DYNAMIC_CALIBRATION_RESP -> {
                val aiJudgeDistance =
                    JSON.parseObject(cmd, FLDeviceCallback.AiJudgeDistance::class.java)
                getAiJudgeDistance.postValue(aiJudgeDistance)
            }
            NF_GET_LANE_DEVIATION_RESP -> {
                val laneSidewaySetting =
                    JSON.parseObject(cmd, FLDeviceCallback.LaneSidewaySetting::class.java)
                getLaneSideWaySetting.postValue(laneSidewaySetting)
            }
            NF_GET_DANGER_AHEAD_RESP -> {
                val frontCollisionSetting =
                    JSON.parseObject(cmd, FLDeviceCallback.FrontCollisionSetting::class.java)
                getFrontCollisionSetting.postValue(frontCollisionSetting)
            }
            NF_GET_USER_AUTHORITY_RESP -> {
                val driveAssistantEntity =
                    JSON.parseObject(cmd, DriveAssistantEntity::class.java)
                getDriveAssistantEntityLiveData.postValue(driveAssistantEntity)
            }
            NF_GET_RECORD_LIST_INFO_RESP -> {
                val value1 = JSON.parseObject(
                    cmd, NfEventGroup::class.java
                )
                getMyFileRecord.postValue(value1)
            }
            NF_GET_RECORD_LIST_INFO_ERROR_RESP -> {
                "获取失败".showErrorToast()
            }
            else -> {
                // Unhandled types are only logged.
                LogUtils.e("ioctrlType:$ioctrlType code:${getPPCSCmdJson(cmd)}")
            }
        }
    }

    override fun onConnectCallBack(
        did: String,
        status: ConnectStatus,
        errorCode: Int,
        value: Any?
    ) {
        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                // Low-power devices are queried through sendQueryInfoCmd. Others use queryInfo
                // with all three flags set.
                if (isLowPowerDevice(deviceInfo.devType)) {
                    sendQueryInfoCmd(did)
                } else {
                    p2pSDK.queryInfo(deviceInfo.did, true, true, true)
                }
            }
            // Only these three statuses are reported as connect failures. Statuses not listed in
            // this when are ignored.
            ConnectStatus.CONNECT_SOCKET_ERROR, ConnectStatus.CONNECT_FAILED, ConnectStatus.CONNECT_VPG_GET_CONNECT_INFO_FAILED -> {
                getConnectOrLoginFailedLiveData.postValue(status)
            }
            ConnectStatus.CONNECT_LOGIN_SUCCESS -> {
                if (isHaveLcd(deviceInfo.devType)) {
                    queryDiskInfo(did)
                }
                // PTZ info is requested only for PTZ-capable types. Until it arrives, isHavePtz
                // falls back to the channel-0 rule.
                if (DeviceUtil.isHavePTZ(deviceInfo.devType)) {
                    queryPtzInfo(did)
                }
                getLoginSuccessLiveData.postValue(did)
                sendBookCutDataReq()
            }
            ConnectStatus.CONNECT_LOGIN_FAILED -> {
                // value is cast to FLSession, so a login failure must carry one. Only a password
                // error shows the toast, but the failure is posted either way.
                if ((value as FLSession).LoginErrorCode == LOGIN_ERROR_PASSWORD) {
                    "登录失败，密码错误[${loginInfo.uid},${aesDecrypt(
                        deviceInfo.pwd,
                        CHANGE_PASSWORD_KEY
                    )},${did}]".showErrorToast()
                }
                getConnectOrLoginFailedLiveData.postValue(status)
            }
            else -> {
            }
        }
    }

    override fun onLiveInfoCallBack(did: String, info: IOCTRL_MEDIA_INFO) {
        // The ratios arrive as fixed-point values with 12 fractional bits. Shifting right by 12
        // keeps only the integer part, so 65536 gives 16 and 6144 gives 1.
        displayWidthRatio = info.displayWidthRatio shr 12
        displayHeightRatio = info.displayHeightRatio shr 12
        getIoctrlHardValueLiveData.postValue(info)
    }

    override fun onVideoDataComeCallBack(data: ByteArray) {
        // Adds each frame's size to the per-second byte count used for flow control.
        netWorkFlowControl.oneSecondBytes += data.size
    }

    override fun onPlayBackTimeStampCallBack(did: String, timeStamp: Long, seek: Boolean) {
        playTimeStampLiveData.postValue(
            PlayTimeStamp(
                if (did == deviceInfo.did) playTimeStamp.did else did,
                timeStamp,
                !seek
            )
        )
    }

    override fun liveMessageBack(p0: Int, p1: Int) {
        getLiveMessageBackLiveData.postValue(LiveMessageBack(p0, p1))
    }
}
