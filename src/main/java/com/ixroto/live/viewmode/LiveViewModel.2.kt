package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.Suit
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.HttpClient
import com.sdk.media.IPCVideoView
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
    LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {

    /**
     * Each LiveData is created lazily on first access, so features that are never observed
     * allocate nothing.
     */
    val startSpeakLiveData: MutableLiveData<CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START?> by lazy { MutableLiveData() }


    val getVideoFlipLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }
    val setVideoFlipLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val autoJustInitLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val setAutoJustPositionLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }


    /**
     * This defaults to a no-op so it can be invoked before a handler is assigned.
     */
    var deviceEndCallVideo: () -> Unit = {}

    enum class PlayMode {
        PlayLiveMode,
        SDLiveMode,
        CloudLiveMode
    }

    var playMode = PlayMode.PlayLiveMode//记录是播放本地还是播放SD卡

    enum class PlayBackStatus {
        PlayBackIdle,//无
        PlayBackStart,//已经开始播放
        PlayBackPause,//已经暂停了
        PlayBackStop,//调用了SDK STOP播放
        PlayBackEnd//播放完
    }

    var playBackStatus = PlayBackStatus.PlayBackIdle


    val liveStartLiveData: MutableLiveData<CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP?> by lazy { MutableLiveData() }

    val livePtsLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val connectDevPlaybackLiveData: MutableLiveData<Any?> by lazy { MutableLiveData() }

    val playbackLiveData: MutableLiveData<List<SAvEvent2>?> by lazy { MutableLiveData() }

    val getPetLedSwitchLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val getPetTrackSwitchLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val getDevStateData: MutableLiveData<DeviceConnectCallBack.ConnectStatus?> by lazy { MutableLiveData() }

    val feedPetManual: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val deviceSuitTimeLiveData: MutableLiveData<Suit?> by lazy { MutableLiveData() }

    val deviceOrderLiveData: MutableLiveData<List<Order>?> by lazy { MutableLiveData() }

    //灯光
    val getLightModeLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }
    val setLightModeLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    val getStreetHighLightLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }
    val setStreetHighLightLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }


    var startLiveNvr: () -> Unit = {}

    val getVideoNvrFlipLiveData: MutableLiveData<CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP> by lazy { MutableLiveData() }

    val monthDayList: MutableLiveData<List<String>?> by lazy { MutableLiveData() }

    val getZoomInfoLiveData: MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP> by lazy { MutableLiveData() }

    val setZoomInfoLiveData: MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP> by lazy { MutableLiveData() }

    fun deviceFormatTf() {
        p2pSDK.formatTf(deviceInfo.did)
    }


    fun setNvrIpcVideoViewList(nvrIpcVideoViewList: List<IPCVideoView>) {
        p2pSDK.setNvrIpcVideoViewList(deviceInfo.did, nvrIpcVideoViewList)
    }

    fun queryDeviceSuitTime() {
        // Devices without cloud support return before any request, so deviceSuitTimeLiveData keeps
        // its previous value, or null if never set.
        if (!deviceInfo.isSupportCloud()) {
            //不支持云存储
            return
        }
        // The login uid is re-encrypted with the request key; shared devices query with the owner's id
        var userId = aesEncrypt(
            aesDecrypt(AppSettingSp.loginInfo().uid, "YOUR_UID_AES_KEY"),
            "YOUR_API_AES_KEY"
        )
        // fromId is encrypted as it stands, without the aesDecrypt step applied to the stored
        // login uid, so it must already hold the plain owner id.
        if (deviceInfo.isSharedDev) {
            userId = aesEncrypt(deviceInfo.fromId, "YOUR_API_AES_KEY")
        }
        // The failure and completion callbacks are empty: on error nothing is posted, so observers
        // cannot tell a failed query from one still pending.
        httpRequest(
            {
                HttpClient.api.queryDeviceSuitTime(
                    aesEncrypt(deviceInfo.did, "YOUR_API_AES_KEY"),
                    userId
                )
            },
            {
                // postValue lets the result arrive from a background thread; if several results
                // land before the main thread runs, observers see only the last one.
                deviceSuitTimeLiveData.postValue(it)
            }, { _, _ -> },
            {}
        )
    }

    fun queryDeviceOrder(state: String) {
        // This uses the same cloud-support gate as queryDeviceSuitTime, so unsupported devices
        // never update deviceOrderLiveData.
        if (!deviceInfo.isSupportCloud()) {
            //不支持云存储
            return
        }
        // The login uid is re-encrypted with the request key; shared devices query with the owner's id
        var userId = aesEncrypt(
            aesDecrypt(AppSettingSp.loginInfo().uid, "YOUR_UID_AES_KEY"),
            "YOUR_API_AES_KEY"
        )
        if (deviceInfo.isSharedDev) {
            userId = aesEncrypt(deviceInfo.fromId, "YOUR_API_AES_KEY")
        }
        httpRequest(
            {
                // state is passed through unchanged, the device id is encrypted with the request
                // key, and the device type is sent unencrypted.
                HttpClient.api.queryCloudOrderList(
                    aesEncrypt(deviceInfo.did, "YOUR_API_AES_KEY"),
                    state,
                    "1",
                    userId,
                    deviceInfo.devType,
                    ""
                )
            }, {
                deviceOrderLiveData.postValue(it)
            }, { _, _ -> }, {}
        )
    }

    val kbsChannelLiveData: MutableLiveData<Kbs?> by lazy { MutableLiveData() }

}
