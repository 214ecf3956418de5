/*
 * Runs one video-phone session with a single device through a shared P2P SDK singleton and passes
 * its results to the UI. openDev must run first, because it sets deviceInfo, which every other
 * method reads. It then connects and registers this object as the command, connection and
 * live-data callback for that did. SDK callbacks post command replies and connecting state into
 * LiveData, and call the deviceEndCallVideo and deviceLiveDataCome hooks as frames arrive. release
 * stops the stream and unregisters the callbacks, and it disconnects only low-power devices.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.Login
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toObject
import com.ixroto.base.utils.DeviceUtil
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import com.sdk.media.audio.VoiceEffect
import ppcs.sdk.bean.LiveAVFrame
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import unnamed.P2pSDK4DoorLing

class VideoPhoneCallViewMode: ViewModel(), CmdCallBack, DeviceConnectCallBack, LiveDataCallBack {
    /**
     * Set only by openDev; any method that reads it before openDev runs throws, because it is not
     * yet initialized.
     */
    private lateinit var deviceInfo:DeviceInfo
    /**
     * Read once from preferences; an empty stored string gives a Login with all six fields empty
     * instead of being parsed.
     */
    private val loginInfo: Login by lazy {
        val login = SharedPreferencesUtil.getString("login")
        if (login.isEmpty()) Login("","","","","","")
        else toObject(login, Login::class.java)
    }
    private val p2pSdk:P2pSDK4DoorLing by lazy { P2pSDK4DoorLing.getInstance() }
    val reConnectLiveData:MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val videoCallLiveDataInit get() = MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP>()
    /**
     * The getter builds a new LiveData on each read, so lazy keeps the first one and observers and
     * postValue share the same object.
     */
    val videoCallLiveData by lazy { videoCallLiveDataInit }
    private val loginDevLiveDataInit get() = MutableLiveData<Int>()
    val loginDevLiveData by lazy { loginDevLiveDataInit }
    /**
     * Called from onLiveData: the first once per end-of-call frame, the second on every frame.
     */
    var deviceEndCallVideo:()->Unit = {}
    var deviceLiveDataCome:()->Unit = {}
    /**
     * Keeps repeated end-of-call frames from firing deviceEndCallVideo again until a later video
     * frame with rev[0] equal to 0 clears it.
     */
    private var videoCallBeEnd = false

    /**
     * With isStartLive false, only the media interface is set, and the stream must be started
     * later through startLive.
     */
    fun setLiveMediaInterface(mediaInterface: MediaInterface?, isStartLive:Boolean = true) {
        p2pSdk.setMediaInterface(deviceInfo.did, mediaInterface)
        if (isStartLive) startLive()
    }

    fun setLiveMediaInterface2(mediaInterface: MediaInterface?) {
        p2pSdk.setMediaInterface_2(deviceInfo.did, mediaInterface)
    }

    fun startLive() {
         //开启视频流
        p2pSdk.startLive(deviceInfo.did, CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE, CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL, 0, null)
        //开启接收数据交互
        p2pSdk.startLiveData(deviceInfo.did)
    }
    var pushFlag = false
    fun stopLive() {
        //停止视频流
        p2pSdk.stopLive(deviceInfo.did)
    }

    fun startTalk() {
        //开启录音
        p2pSdk.startAudioRecord(deviceInfo.did)
        // 开始向设备发送音频
        p2pSdk.startTalkAudio(deviceInfo.did)
    }

    fun stopTalk() {
        //停止录音
        p2pSdk.stopAudioRecord(deviceInfo.did)
        //结束音频交互
        p2pSdk.stopTalkAudio(deviceInfo.did)
    }

    /**
     * 音频变声开关
     */
    fun switchQnAudioVoiceEffect(effect: VoiceEffect) {
        //修改音频类型
        p2pSdk.setVoiceType(effect)
    }

    /**
     * 标记该设备的消息已处理
     */
    fun insertMsgConsumed(did: String): Unit {
        val map = mapOf("did" to did)
        httpRequest(
            api = { HttpClient.api.insertMsgConsumed(map.json()) },
            success = {},
            error = { _, _ -> },
            finish = {}
        )
    }

    /**
     * Callbacks are registered after connect and keyed by did; the userId is the stored uid,
     * decrypted and converted with safeToInt.
     */
    fun openDev(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
        val dev = Device().apply {
            cameraMode = if (DeviceUtil.isDoorBee(deviceInfo.devType)) Device.CameraMode.Xc00Double else Device.CameraMode.Single
            did = deviceInfo.did
            pwd = deviceInfo.pwd
            type = deviceInfo.devType
            isShareDevice = deviceInfo.isSharedDev
            connectMode = DeviceUtil.getConnectMode(deviceInfo.did,deviceInfo.devType)
            userId = loginInfo.uid.aesDecrypt("AES_KEY_PLACEHOLDER").safeToInt()
        }
        p2pSdk.connect(dev)
        p2pSdk.setCmdCallBack(deviceInfo.did, this)
        p2pSdk.setDeviceConnectCallBack(deviceInfo.did, this)
        p2pSdk.setLiveDataCallBack(deviceInfo.did, this)
    }

    private fun disConnect() {
        p2pSdk.disConnect(deviceInfo.did)
        p2pSdk.removeConnect(deviceInfo.did)
    }

    /**
     * The stream stops before the callbacks are cleared, and after that no events reach this
     * object; devices that are not low-power stay connected in the SDK.
     */
    fun release() {
        stopLive()
        p2pSdk.setDeviceConnectCallBack(deviceInfo.did, null)
        p2pSdk.setLiveDataCallBack(deviceInfo.did, null)
        p2pSdk.removeCallBack(deviceInfo.did, this)
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) disConnect()
    }

    /**
     * 获取设备连接信息 Device
     */
    fun getConnectDevice(): Device = p2pSdk.getDevice(deviceInfo.did)

    /**
     * 设备退出视频通话
     */
    fun waiteHangUpVideoPhone(isPush: Boolean) {
        // Passes 1 as the last argument when isPush is false and 0 when it is true.
        p2pSdk.startOrEndVideoCall(deviceInfo.did, 2, if (!isPush) 1 else 0)
    }

    /**
     * Other cmdTypes are ignored; because postValue is used, observers may see only the latest
     * reply if several arrive before the main thread runs.
     */
    override fun onCmdCall(did: String?, cmdType: Int, cmd: Any?) {
        when (cmdType) {
            39234 -> {
                videoCallLiveData.postValue(cmd as CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP)
            }
            16 -> {
                loginDevLiveData.postValue((cmd as CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN).ret.toInt())
            }
        }
    }

    /**
     * Only CONNECTING and CONNECT_SUCCESS act; door-bee devices start the stream on each
     * successful connect.
     */
    override fun onConnectStatus(did: String?, status: DeviceConnectCallBack.ConnectStatus?, reConnect: Boolean) {
        when(status){
            DeviceConnectCallBack.ConnectStatus.CONNECTING -> {
                LogUtils.e("ConnectState:$reConnect")
                reConnectLiveData.postValue(reConnect)
            }
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                if (DeviceUtil.isDoorBee(deviceInfo.devType)) startLive()
            }
            else -> {
            }
        }
    }

    /**
     * 直播音视频帧接收回调
     * @param liveAVFrame 音视频帧
     */
    override fun onLiveData(liveAVFrame: LiveAVFrame) {
        // Example: frames with rev[0] of 2, then 2, then a frame whose type is not
        // P2PKIT_VFRAME_OTHER with rev[0] of 0, then 2 again fire deviceEndCallVideo twice. The
        // second 2 is skipped while the flag is set, and the 0 frame clears it.
        if(liveAVFrame.rev[0] == 2.toByte() && !videoCallBeEnd){
            deviceEndCallVideo()
            videoCallBeEnd = true
        }else if (liveAVFrame.VFrameType != LiveAVFrame.P2PKIT_VFRAME_OTHER){
            videoCallBeEnd = if(liveAVFrame.rev[0] == 0.toByte()) false else videoCallBeEnd
        }
        // Runs for every frame, including end-of-call frames.
        deviceLiveDataCome()
    }
}
