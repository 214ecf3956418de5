package com.ixroto.live.viewmode

import android.animation.ValueAnimator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.common.util.concurrent.AtomicDouble
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.SummariesList
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger
import ppcs.sdk.bean.LiveAVFrame
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack, LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {

    private val allKbs by lazy { AtomicDouble() }

    private val countKbs by lazy { AtomicInteger() }


    //更新4G低功耗设备是否使用云存储
    fun editDeviceIsCloud(isCloud: Boolean) {
        // Only low-power LTE devices are sent, and only when the requested value differs from the
        // stored one. The server gets "1" for cloud and "2" for no cloud.
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType) && DeviceUtil.isLTE(deviceInfo.devType) && deviceInfo.is4gSupportCloud != isCloud) {
            val map = mapOf<String, String>(
                "platform" to "ANDROID",
                "token" to SharedPreferencesUtil.getString("token"),
                "did" to deviceInfo.did,
                "isCloud" to if (isCloud) "1" else "2"
            )
            httpRequest(
                editDeviceIsCloudRequest(map),
                editDeviceIsCloudSuccess(),
                editDeviceIsCloudError(),
                editDeviceIsCloudFinally()
            )
        }
    }

    override
    fun onConnectStatus(did: String, status: DeviceConnectCallBack.ConnectStatus, isReConnect: Boolean) {
        when (status) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                LogUtils.e("did_success_:" + did)
                // Live and playback setup after connecting runs only for low-power devices. Other
                // devices get just the status posts.
                if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                    LogUtils.e("did:$did mode:$playMode")
                    when (playMode) {
                        PlayMode.PlayLiveMode -> {
                            // Person and face detection are queried once per did, and not at all
                            // when its functions are already marked uploaded.
                            if (!functionMap.containsKey(did) && DeviceInfoSp.getDeviceFunctionUpload(did).not()) {
                                functionMap[did] = DeviceFunction(did);getPersonDetect();getFaceDetect()
                            }
                            getVideoFlip()
                            startLive()
                            getLightMode()
                            if (DeviceUtil.isStreetLamp(deviceInfo.devType)) {
                                getStreetLightSwitchState()
                            }
                            getPtzChannelInfo()
                            getPetTrackSwitch()
                            getZoomInfo()
                        }


                        PlayMode.SDLiveMode -> {
                            // Playback resumes the selected event when one is set. Otherwise a new
                            // search is requested.
                            if (preventPlayback.not()) {
                                getDeviceInfo_2()
                                if (nowPlayAvSent2 != null) {
                                    connectDevPlaybackLiveData.postValue(1)
                                } else {
                                    searchPlayBackLiveData.postValue(1)
                                }
                            }
                        }

                        else -> {

                        }
                    }
                }


            }
            DeviceConnectCallBack.ConnectStatus.CONNECTING -> {
                LogUtils.e("连接中：" + isReConnect)
                // A null timeout value does not pass this check, so reconnect is posted only after
                // the timeout flag is explicitly false.
                if (liveTimeOutData.value == false) {
                    reConnectLiveData.postValue(isReConnect)
                }
            }

            DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE -> {

                connectFailLiveData.postValue(status)
            }

            else -> {

            }
        }
        // Every status is posted here, after any status-specific post above.
        getDevStateData.postValue(status)
    }

    private fun getFaceDetect() {
        p2pSDK.getFaceDetect(deviceInfo.did)
    }

    private fun getPersonDetect() {
        p2pSDK.getPersonDetect(deviceInfo.did, 0)
    }

    override
    fun onVideoDataComeCall(did: String, channel: Int) {
        videoDataComeLiveData.postValue(channel)
    }


    override
    fun onLiveInfoCall(did: String, ch: Int, pfs: Int, kbs: Float, online: Int) {
        kbsChannelLiveData.postValue(Kbs(kbs, ch, pfs) )

        //多目设备先累加各路码率，再一起上报
        if (DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.FakeFive ||
            DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.RealThree
        ) {
            // Multi-lens devices report one callback per lens, so rates are summed and posted as
            // one total. Posting happens on the call after three are collected, e.g. 100, 200, 300
            // then 150 posts 600 and restarts the sum at 150 with a count of 1.
            if (countKbs.get() >= 3) {
                kbsLiveData.postValue(this.allKbs.get().toFloat())
                this.countKbs.set(0)
                this.allKbs.set(0.toDouble())
                this.allKbs.addAndGet(kbs.toDouble())
                this.countKbs.incrementAndGet()
            } else {
                this.allKbs.addAndGet(kbs.toDouble())
                this.countKbs.incrementAndGet()
            }

        } else if (DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.Double ||
            DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.FakeThree
        ) {
            // Same scheme with two callbacks per total, e.g. 120 and 80 then 90 posts 200 and
            // restarts the sum at 90.
            if (countKbs.get() >= 2) {
                kbsLiveData.postValue(this.allKbs.get().toFloat())
                this.countKbs.set(0)
                this.allKbs.set(0.toDouble())
                this.allKbs.addAndGet(kbs.toDouble())
                this.countKbs.incrementAndGet()
            } else {
                this.allKbs.addAndGet(kbs.toDouble())
                this.countKbs.incrementAndGet()
            }

        } else {
            // Single-lens devices post each rate as it arrives.
            kbsLiveData.postValue(kbs)
        }
    }

    override
    fun onPlayBackTimeStampCall(timeStamp: Long) {
        // Timestamps are dropped while playback is blocked, so observers stop advancing.
        if (preventPlayback) return
        playBackTimeStampLiveData.postValue(timeStamp)
    }


    /**
     * Stays a no-op unless replaced, so an end marker alone changes only the flag.
     */
    private var deviceEndCallVideo: () -> Unit = {}


    override
    fun onLiveData(liveAVFrame: LiveAVFrame) {
        // A frame with rev[0] of 2 marks the end of the device's call video. The callback fires
        // only once, until a frame re-arms it.
        if (liveAVFrame.rev[0].toInt() == 2 && videoCallBeEnd.not()) {
            deviceEndCallVideo()
            videoCallBeEnd = true
            return
        }

        // Only a real video frame with rev[0] of 0 re-arms the end-of-call callback.
        if (liveAVFrame.VFrameType != LiveAVFrame.P2PKIT_VFRAME_OTHER && liveAVFrame.rev[0].toInt() == 0) {
            videoCallBeEnd = false
        }
    }

    override
    public fun onLivePts(time: Int) {
        livePtsLiveData.postValue(time)
        parseOsdTime(time)
    }

    fun isAutoAdjust(): Boolean {
        // With no device info, auto adjust is assumed on.
        return deviceInfo?.let { DeviceUtil.isAutoAdjust(it.devType) } ?: true
    }

    private var nowPlayAvSent2: SAvEvent2? = null

    private fun parseOsdTime(time: Int) {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val date = sdf.format(time * 1000L)

        var str: String
        // The value is in seconds and multiplied as a Long to avoid Int overflow. If the device
        // clock is more than 24 hours (86400000 ms) behind, the phone's time is shown instead. A
        // timestamp ahead of the phone gives a negative difference and is shown as is.
        if ((System.currentTimeMillis() - time * 1000L) > 86400000) {
            str = sdf.format(System.currentTimeMillis())
        } else {
            str = date
        }
        osdTimeStr.postValue(str)
    }

    //是否防止继续回放数据
    private var preventPlayback = false

    //视频是否传完了
    private var videoCallBeEnd = false

    //回放播放模式
    enum class PlayMode {
        PlayLiveMode, SDLiveMode, CloudLiveMode
    }

    //播放模式
    private var playMode = PlayMode.PlayLiveMode

    private var nowVideoResolution: Int = 2

    fun noLteLive() {
        // Restarts the stream only when the resolution actually changes.
        if (nowVideoResolution != CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value) {
            nowVideoResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
            startLive()
        }

    }

    fun getDeviceConfig() {
        val o = JsonObject()
        o.addProperty("did", deviceInfo.did)
        o.addProperty("devType", deviceInfo.devType)
        val jsonArray = JsonArray()
        jsonArray.add(o)
        val jsonObject = JsonObject()
        jsonObject.add("list", jsonArray)
        httpRequest(
            deviceConfigRequest(jsonObject),
            {
                // The request holds one device, so only the first entry is used. An empty result
                // leaves the stored config unchanged.
                if (it.isNotEmpty()) {
                    DeviceInfoSp.setDeviceConfigOnCloud(deviceInfo.did, it[0].fl.safeToInt())
                }
            },
            deviceConfigError(),
            deviceConfigFinally()
        )
    }

    val summariesListData by lazy { MutableLiveData<SummariesList>() }

    fun getSummaryList(did: String, msgDate: String) {
        val map = mapOf<String, String>("did" to did.aesEncrypt("YOUR_AES_KEY_16B"), "msgDate" to msgDate)
        httpRequest(
            summaryListRequest(map),
            {
                summariesListData.postValue(it)
            },
            summaryListError(),
            summaryListFinally()
        )


    }

    private var animator: ValueAnimator? = null

    fun startDotAnimation(result: (Int) -> Unit) {
        // Emits 0 through 4 every 1.5 seconds, repeating until cancelled.
        animator = ValueAnimator.ofInt(0, 4)
        animator?.apply {
            duration = 1500
            // 设置无限重复动画
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                result(value)
            }
        }
        animator?.start()
    }

    fun cancelDotAnimation() {
        animator?.cancel()
    }


    val deviceAlarmOrder by lazy { MutableLiveData<List<AlarmOrder>>() }


    fun getOrderReminders(result: (List<AlarmOrder>) -> Unit) {
        // Empties the current list in place when it is mutable, before the new result arrives.
        deviceAlarmOrder.value.apply {
            (this as? MutableList<AlarmOrder>)?.clear()
        }
        // Own devices use the logged-in uid. Shared devices use the sharer's id.
        val userId = if (deviceInfo.isSharedDev.not()) AppSettingSp.loginInfo().uid.aesDecrypt("YOUR_AES_KEY_16B") else deviceInfo.fromId
        val jsonArray = JsonArray()
        jsonArray.add(jsonObject(mapOf("did" to deviceInfo.did, "devType" to deviceInfo.devType, "fromId" to userId)))
        val jsonObject = JsonObject()
        jsonObject.add("devices", jsonArray)
        httpRequest(
            orderRemindersRequest(jsonObject),
            {
                deviceAlarmOrder.postValue(it)
                result(it)
            },
            orderRemindersError(),
            orderRemindersFinally()
        )
    }
}
