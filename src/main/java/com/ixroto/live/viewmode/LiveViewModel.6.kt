package com.ixroto.live.viewmode

import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.AiDeviceSuit
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.CircularPZTView
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.FakeLaggingInterface
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

// View model behind the live camera screen: sends PTZ, talk, live stream,
// playback, video call, light, pet and zoom commands to the device through
// the P2P SDK, and runs a few cloud and report requests.
class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack,
LivePtsCallBack {



    fun reportLimitSpeedPaying() {
        // Only LTE device types report. For all others this call does nothing.
        if (DeviceUtil.isLTE(deviceInfo.devType)) {
            val params = mapOf(
                "token" to SharedPreferencesUtil.getString("token"),
                "iccid" to deviceInfo.iccid,
                "devType" to deviceInfo.devType,
                "platform" to "ANDROID"
            )
            httpRequest({
                HttpClient.api.reportLimitSpeedPayingIot(params)
            }, {
                LogUtils.e("上报在线支付成功：$it")
            }, {
                LogUtils.e("上报在线支付异常：$it")
            }, {

            })
        }
    }



    fun startFakeLaggingNetWork(
        delay: Int,
        interval: Int,
        sustain: Int,
        fakeLaggingInterface: FakeLaggingInterface
    ) {
        p2pSDK.startFakeLaggingNetWork(
            deviceInfo.did,
            delay,
            interval,
            sustain,
            fakeLaggingInterface
        )
    }

    fun carPtz(motion: CircularPZTView.CarViewDirection) {
        // Direction codes sent to the device: up 1, down 2, left 3, up-left 4, down-left 5, right
        // 6, up-right 7, down-right 8.
        when (motion) {
            CircularPZTView.CarViewDirection.DirectionUp -> {
                p2pSDK.ptz(deviceInfo.did, 1, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionDown -> {
                p2pSDK.ptz(deviceInfo.did, 2, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionLeft -> {
                p2pSDK.ptz(deviceInfo.did, 3, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionRight -> {
                p2pSDK.ptz(deviceInfo.did, 6, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionUpLeft -> {
                p2pSDK.ptz(deviceInfo.did, 4, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionUpRight -> {
                p2pSDK.ptz(deviceInfo.did, 7, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionDownLeft -> {
                p2pSDK.ptz(deviceInfo.did, 5, 0, 0, 0)
            }

            CircularPZTView.CarViewDirection.DirectionDownRight -> {
                p2pSDK.ptz(deviceInfo.did, 8, 0, 0, 0)
            }

            else -> {
                p2pSDK.ptz(deviceInfo.did, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Microphone capture starts before talk audio is sent. stopTalk stops them in the same order.
     */
    fun startTalk() {
        p2pSDK.startAudioRecord(deviceInfo.did)
        p2pSDK.startTalkAudio(deviceInfo.did)
    }

    fun stopTalk() {
        p2pSDK.stopAudioRecord(deviceInfo.did)
        p2pSDK.stopTalkAudio(deviceInfo.did)
    }

    fun startTalk(sub:Int) {
        p2pSDK.startAudioRecord(deviceInfo.did)
        // toByte() keeps only the low 8 bits, so a sub of 256 is sent as 0.
        p2pSDK.startTalkAudio(deviceInfo.did,sub.toByte())
    }

    fun stopTalk(sub:Int) {
        p2pSDK.stopAudioRecord(deviceInfo.did)
        p2pSDK.stopTalkAudio(deviceInfo.did,sub.toByte())
    }

    fun startTalkRecord() {
        p2pSDK.startAudioRecord(deviceInfo.did)
    }

    fun stopTalkRecord() {
        p2pSDK.stopAudioRecord(deviceInfo.did)
    }

    /**
     * Must be assigned before any method here runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DeviceInfo
    private var isOpenVideoCall = false//是否正在视频通话


    fun startLive(sub:Int,hdType: CMD.IOCTRL_LIVE.StreamResolution) {
        p2pSDK.startLive(
            deviceInfo.did,
            hdType,
            CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
            0,
            null,
            sub.toByte()
        )
        // The stream must be started before the data pull. stopLive(sub) stops only the stream,
        // not the data pull.
        p2pSDK.startLiveData(deviceInfo.did)
    }

    private var nowChannel = 0
    /**
     * Read by startLive() with no arguments, so it has the same must-be-set rule as deviceInfo.
     */
    lateinit var streamResolution: CMD.IOCTRL_LIVE.StreamResolution
    /**
     * Default 2. The expected values are 0, 1 and 2.
     */
    var nowVideoResolution = 2//0、1、2、

    fun startLive() {
        // Low-power devices get the device password as UTF-8 bytes as the last argument. Other
        // devices pass null there instead.
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            // The channel-aware overload is used only for sub-stream device types when the
            // resolution value is 1. Otherwise nowChannel is ignored.
            if (DeviceUtil.isSubCodeStream(deviceInfo.devType) && streamResolution.value == 1) {
                p2pSDK.startLive(
                    deviceInfo.did, streamResolution,
                    CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
                    0, nowChannel,
                    deviceInfo.pwd.encodeToByteArray()
                )
            } else {
                p2pSDK.startLive(
                    deviceInfo.did, streamResolution,
                    CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
                    0,
                    deviceInfo.pwd.encodeToByteArray()
                )
            }

        } else {
            if (DeviceUtil.isSubCodeStream(deviceInfo.devType) && streamResolution.value == 1) {
                p2pSDK.startLive(
                    deviceInfo.did, streamResolution,
                    CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
                    0, nowChannel, null
                )
            } else {
                p2pSDK.startLive(
                    deviceInfo.did, streamResolution,
                    CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
                    0, null
                )
            }

        }

        p2pSDK.startLiveData(deviceInfo.did)
        // Only nowVideoResolution is saved here, never streamResolution, so callers must keep the
        // two in step before calling startLive().
        if (!isOpenVideoCall) {//通话中不记录清晰度
            DeviceInfoSp.setLiveHdType(deviceInfo.did, nowVideoResolution)
        }
    }

    fun stopLive(sub:Int) {
        p2pSDK.stopLive(deviceInfo.did,sub.toByte())
    }

    fun getBattery() {
        p2pSDK.getBattryValue(deviceInfo.did)
    }

    fun getSim() {
        p2pSDK.getSimState(deviceInfo.did)
    }

    fun getNvrPlayBack(channel:Int,year: Int, month: Int, day: Int,sub:Int) {
        // Only the day is remembered, not the year or month. The initial value -1 means no search
        // has run yet.
        localPlaySearchDay =day
        val startDay = STimeDay()
        // The values are narrowed to Short and Byte. Month 1–12 and day 1–31 fit in a byte, and
        // years up to 32767 fit in a short.
        startDay.year = year.toShort()
        startDay.month = month.toByte()
        startDay.day = day.toByte()
        startDay.hour = 0
        startDay.minute = 0
        startDay.second = 0
        val endDate = STimeDay()
        endDate.year = year.toShort()
        endDate.month = month.toByte()
        endDate.day = day.toByte()
        // 00:00:00 to 23:59:59 of the same date asks for the whole day's recordings.
        endDate.hour = 23
        endDate.minute = 59
        endDate.second = 59
        p2pSDK.getPlayBackListByDay(deviceInfo.did, channel,startDay, endDate,sub.toByte())
    }
    fun getPlayBack(channel:Int,year: Int, month: Int, day: Int) {
        localPlaySearchDay =day
        val startDay = STimeDay()
        startDay.year = year.toShort()
        startDay.month = month.toByte()
        startDay.day = day.toByte()
        startDay.hour = 0
        startDay.minute = 0
        startDay.second = 0
        val endDate = STimeDay()
        endDate.year = year.toShort()
        endDate.month = month.toByte()
        endDate.day = day.toByte()
        endDate.hour = 23
        endDate.minute = 59
        endDate.second = 59
        p2pSDK.getPlayBackListByDay(deviceInfo.did, channel,startDay, endDate)
    }

    fun getAiDeviceSuit(result: (AiDeviceSuit) -> Unit) {
        // result runs only on success. A failed request produces no callback to the caller, only
        // the completion log.
        httpRequest({
            HttpClient.api.getAiDeviceSuit(deviceInfo.did.aesEncrypt("AES_KEY_16_BYTES"))
        }, {
            result(it)
        }, {

        }, {
            LogUtils.e("ai视频套餐complete")
        })
    }


    fun getMonthFlag(
        deviceInf: DeviceInfo?,
        year: Int, month: Int, channel: Int,
        result: (MonthFlg) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit
    ) {
        // deviceInf must be non-null, or the !! throws NullPointerException. Only its did is read.
        p2pSDK.getMonthFlag(deviceInf!!.did, 1,year, month, channel)


    }
    fun getNvrMonthFlag(year: Int, month: Int, channel: Int,sub:Int) {
        p2pSDK.getMonthFlag(deviceInfo.did, 1,year, month, channel,sub.toByte())
    }
    fun startPlayBack(channel:Int,params: Int, sTimeDay: STimeDay,event: Byte) {
        LogUtils.e("channel:"+channel)
        p2pSDK.playVideoRecord(deviceInfo.did,channel, params, sTimeDay, event)
    }

    fun stopPlayBack(channel:Int,params: Int, sTimeDay: STimeDay,event: Byte,stopData: Boolean=false) {
        LogUtils.e("channel:"+channel)
        p2pSDK.stopVideoRecord(deviceInfo.did,channel, params, sTimeDay, event)
        // The default false leaves the record data stream open. stopVideoRecordData runs only when
        // stopData is true.
        if (stopData){
            p2pSDK.stopVideoRecordData(deviceInfo.did)
        }
    }

    /**
     * 视频通话
     * callState  ,0x00=挂断  ,0x01=接听 ,0x03:关闭摄像头 0x04:打开摄像头
     */
    fun videoPhoneCall(isPush: Boolean) {
        // The third argument is 0 when isPush is true and 1 otherwise. The same mapping is used by
        // every video call method below.
        p2pSDK.startOrEndVideoCall(deviceInfo.did, 1, if (isPush) 0 else 1)
    }
    /**
     * 视频通话
     * callState  ,0x00=挂断  ,0x01=接听 ,0x03:关闭摄像头 0x04:打开摄像头
     */
    fun videoPhoneOpenCamera(isPush: Boolean) {
        p2pSDK.startOrEndVideoCall(deviceInfo.did, 4, if (isPush) 0 else 1)
    }

    fun videoPhoneCloseCamera(isPush: Boolean) {
        p2pSDK.startOrEndVideoCall(deviceInfo.did, 3, if (isPush) 0 else 1)
    }

    /**
     * 视频通话
     * callState  ,0x00=挂断  ,0x01=接听 ,0x03:关闭摄像头 0x04:打开摄像头
     */
    fun hangUpVideoPhone(isPush: Boolean) {
        p2pSDK.startOrEndVideoCall(deviceInfo.did, 0, if (isPush) 0 else 1)
    }

    /**
     *  向库里写视频数据
     */
    fun writeVideoDate(
        byteArray: ByteArray, type: Int, count: Int
    ) {
        p2pSDK.writeVideoData(deviceInfo.did, byteArray, type, count)

    }

    /**
     * 获取宠物灯状态
     */
    fun getPetLedSwitch() {
        p2pSDK.getPetLedSwitch(deviceInfo.did)

    }

    /**
     * 设置宠物灯
     */
    fun setPetLedSwitch(state: Int) {
        p2pSDK.setPetLedSwitch(deviceInfo.did, state.toInt())

    }

    /**
     * 获取宠物追踪
     */
    fun getPetTrackSwitch() {
        p2pSDK.getPetTrackSwitch(deviceInfo.did)

    }

    /**
     * 设置宠物追踪
     */
    fun setPetTrackSwitch(state: Int) {
        p2pSDK.setPetTrackSwitch(deviceInfo.did, state.toInt())

    }

    /**
     * 设置灯光模式
     */
    fun setLightMode(mode: Int, enDmLight: Byte = 0) {
        p2pSDK.setDoubleLight(deviceInfo.did, mode, enDmLight)
        // The mode is read back right after every set. The device's reply arrives through this
        // class's SDK callbacks.
        getLightMode()

    }

    fun getLightMode() {
        p2pSDK.getDoubleLight(deviceInfo.did)
    }

    /**
     * 打开路灯
     */
    fun openStreetLight() {
        // 100 and 0xff is 100, which fits a signed byte unchanged. Mode 2 opens the lamp here and
        // mode 0 closes it below.
        p2pSDK.setRoadLampHighLight(deviceInfo.did, 2, (100 and 0xff).toByte())
    }

    /**
     * 关闭路灯
     */
    fun closeStreetLight() {
        p2pSDK.setRoadLampHighLight(deviceInfo.did, 0, (100 and 0xff).toByte())
    }

    /**
     * 获取路灯信息
     */
    fun getStreetLightSwitchState() {
        p2pSDK.getRoadLampHighLight(deviceInfo.did)
    }

    private fun updateDeviceIsCloud(did: String, isCloud: Boolean) {
        // The event is posted before the HTTP call, so local listeners update even if the request
        // fails.
        EventBusUtil.eventBus.post(
                Event.Device4GCloudChange(
                    did, isCloud
                )
        )
        val params = mapOf(
            "did" to did,
            "isCloud" to if (isCloud) "1" else "2",
            "tk" to SharedPreferencesUtil.getString("token"),
            "platform" to "ANDROID"
        )
        httpRequest({
            HttpClient.api.updateDeviceIsCloud(params)
        }, {
            //成功
        }, {
            LogUtils.e("更新设备4g是否关闭云存失败: $it")
        }, {

        })
    }

    private var localPlaySearchDay = -1
    /**
     * 手动喂食
     */
    fun setFeedPetManual() {
        p2pSDK.handPetFood(deviceInfo.did)
    }

    /**
     * 获取变焦信息
     */
    fun getZoomInfo() {
        p2pSDK.getZoomInfo(deviceInfo.did)
    }

    /**
     * 控制变焦
     */
    fun setZoomInfo(videoChn: Int, zoomChn: Byte, zoomNum: Byte, addZoom: Byte) {
        p2pSDK.setZoomInfo(deviceInfo.did,videoChn,zoomChn, zoomNum, addZoom)
    }


}
