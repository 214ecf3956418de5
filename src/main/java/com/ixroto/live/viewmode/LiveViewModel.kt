package com.ixroto.live.viewmode

import android.animation.ValueAnimator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import java.util.concurrent.ConcurrentHashMap
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

/**
 * One ViewModel implements every SDK callback interface, so this single instance can be handed to
 * the SDK as the listener for commands, connection, stream data, timestamps and playback.
 */
class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
    LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {
    /**
     * Lazy, so P2pSDK.instance() is not called until the SDK is first used, not when the ViewModel
     * is built.
     */
    internal val p2pSDK by lazy { P2pSDK.instance() }//创建sdk实例
    var params = 0//查询设备协议版本时的参数
    var preventPlayback = false//播放sd卡录像时监听返回键是否能返回
    /**
     * Null until a live stream structure has been stored, so callers must handle the null case
     * when switching resolution.
     */
    var nowPlayAvSent2: SAvEvent2? = null//实时播放时切换分辨率需要更新刷新的数据结构
    var pushFlag = false//是否是推送过来的消息，用来响应推送的通话窗口
    var isOpenVideoCall = false//是否已经打开了通话窗口
    /**
     * The BoxUtils lookups run once, on first access, and the result is kept for the life of the
     * ViewModel.
     */
    private val loginInfo: Login by lazy {
        Login(BoxUtils.getChannel(), BoxUtils.getSoftVersion()).apply {
            deviceType = "1"
            phoneType = "Android"
            uuid = BoxUtils.getDeviceUUID()
        }
    }//登录自己的服务器的信息
    /**
     * Defaults to an empty lambda, so it can be invoked before a real handler is assigned without
     * a null check.
     */
    private var deviceEndCallVideo: () -> Unit = {}//监听设备取消通话

    private var videoCallBeEnd = false//是否点击挂断视频通话了
    /**
     * Starts idle and moves through the PlayBackStatus states as SD card playback is driven.
     */
    private var playBackStatus = PlayBackStatus.PlayBackIdle//设备sd卡播放状态

    private var animator: ValueAnimator? = null

    enum class PlayBackStatus {
        /**
         * Only PlayBackIdle comes before playback starts. The other four states follow once
         * playback has begun.
         */
        PlayBackIdle, PlayBackStart, PlayBackPause, PlayBackStop, PlayBackEnd//PlayBackIdle闲置状态，播放前的设置 播放中 播放暂停 播放停止 播放结束
    }


    /**
     * 播放状态
     * @param PlayLiveMode 直播播放
     * @param SDLiveMode SD卡视频回看播放
     */
    private var playMode = PlayMode.PlayLiveMode

    enum class PlayMode {
        PlayLiveMode, SDLiveMode, CloudLiveMode
    }

    /**
     *tf卡横幅是否显示
     */
    var tfBannerIsShow = false

    /**
     *实时播放分辨率
     */

    var nowVideoResolution: Int = 2

    /**
     *搜索设备连接超时结果回调
     */
    val liveTimeOutData by lazy { MutableLiveData<Boolean>() }

    /**
     *获取设备信息
     */
    lateinit var deviceInfo: DeviceInfo

    /**
     *获取设备信息
     */
    var deviceInfoResp: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP? = null

    /**
     *通道
     */
    var nowChannel = 0

    /**
     *云台通道
     */
    var ptzChannel: Byte = 0

    /**
     *补光灯模式
     */
    var lightModeType: CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP? = null



    /**
     * A concurrent map, so it can be read and written from more than one thread without extra
     * locking. It rejects null keys and null values.
     */
    private val functionMap by lazy { ConcurrentHashMap<String, DeviceFunction>() }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var streamResolution: CMD.IOCTRL_LIVE.StreamResolution

    /**
     * Starts at -1 rather than 0, so an unset value is distinct from a real day count.
     */
    var localPlaySearchDay = -1 //录像回放搜索天数




    /**
     * 获取当前消息
     */
    val messageCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /**
     * 缓冲视频数据多少包
     */
    val videoDataComeLiveData by lazy { MutableLiveData<Int>() }

    /**
     * 查询消息列表结构返回
     */
    val searchMessageListLiveData: MutableLiveData<Message> by lazy { MutableLiveData() }

    /**
     * Typed Any, so observers must check the runtime type of each value they receive.
     */
    val searchPlayBackLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }

    /**
     * 转发过来的设备流量信息
     */
    val kbsLiveData: MutableLiveData<Float> by lazy { MutableLiveData() }

    /**
     *重连状态
     */

    val reConnectLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     *返回的标签
     */
    val deviceTagListLiveData: MutableLiveData<Tags> by lazy { MutableLiveData() }

    /**
     *连接失败类型
     */
    val connectFailLiveData: MutableLiveData<DeviceConnectCallBack.ConnectStatus> by lazy { MutableLiveData() }


    /**
     *设备回放的状态
     */
    val playBackStatusLiveData: MutableLiveData<PlayBackStatus> by lazy { MutableLiveData() }

    /**
     * 设备回放的时间戳
     */
    val playBackTimeStampLiveData: MutableLiveData<Long> by lazy { MutableLiveData() }


    /**
     * 获取设备列表列表
     */
    val allDeviceListLiveData by lazy { MutableLiveData<List<DeviceInfo>>() }

    /**
     * Each LiveData here is created on first access, so a screen that never observes it never
     * allocates it.
     */
    val batteryInfoLiveData by lazy { MutableLiveData<CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP>() }


    /**
     * tf卡格式化状态
     */
    val tfLiveData by lazy { MutableLiveData<CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP>() }

    /**
     * 查询sim卡结果
     */
    val simStateLiveData by lazy { MutableLiveData<CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP>() }

    /**
     * 文件下载
     */
    val downLoadFileLiveData by lazy { MutableLiveData<CMD.IOTYPE_HOST_DOWNLOAD_FILE.IOTYPE_HOST_DOWNLOAD_FILE_RESP>() }


    /**
     * 文件下载停止
     */
    val downLoadFileStopLiveData by lazy { MutableLiveData<CMD.IOTYPE_HOST_DOWNLOAD_FILE_STOP.IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP>() }


    /**
     * 获取设备信息
     */
    val deviceInfoLiveData by lazy { MutableLiveData<CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP>() }


    /**
     * 设备每天是否存在录像
     */
    val deviceExitRecordPlayBackLiveData by lazy { MutableLiveData<CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP>() }



    /**
     * 消息列表
     */
    val messageListLiveData: MutableLiveData<Message> by lazy { MutableLiveData() }


    /**
     * 视频通话时发送消息
     */
    val videoCallLiveData: MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP> by lazy {
        MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP>()
    }

    /**
     * 按下说话
     */
    private val startSpeakLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 画面翻转获取
     */
    private val getVideoFlipLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 画面翻转设置
     */
    private val setVideoFlipLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 自动矫正初始化
     */
    private val autoJustInitLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 自动校正
     */
    private val setAutoJustPositionLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 获取补光灯模式
     */
    private val getLightModeLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 设置补光灯模式
     */
    private val setLightModeLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 获取路灯模式
     */
    private val getStreetHighLightLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 设置路灯模式
     */
    private val setStreetHighLightLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 实时播放开始
     */
    val liveStartLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 实时播放接受到的数据的时间戳
     */
    val livePtsLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 是否连接成功
     */
    val connectDevPlaybackLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 影像数据
     */
    val playbackLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 获取led灯开关状态
     */
    val getPetLedSwitchLiveData by lazy {
        MutableLiveData<Any>()
    }// led灯


    /**
     * 获取追踪开关状态
     */
    val getPetTrackSwitchLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 获取设备状态
     */
    val getDevStateData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 手动投喂
     */
    val feedPetManual by lazy {
        MutableLiveData<Any>()
    }

    val deviceSuitTimeLiveData by lazy {
        MutableLiveData<Any>()
    }

    val deviceOrderLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Same empty default as deviceEndCallVideo: invoking it before assignment does nothing.
     */
    private var startLiveNvr: () -> Unit = {}


    //查询画面翻转
    val getVideoNvrFlipLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 通道数据流量
     */
    val kbsChannelLiveData by lazy {
        MutableLiveData<List<Pair<String, String>>>()
    }

    /**
     * 设备按月查询录像
     */
    val monthDayList by lazy {
        MutableLiveData<MonthDayList>()
    }


    /**
     * 获取变倍
     */
    val getZoomInfoLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 设置变倍
     */
    val setZoomInfoLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 云台信息列表
     */
    private var ptzInfoList = mutableListOf<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo>()

    /**
     * 初始化云台信息列表
     */
    private val ptzInfoListInit by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 获取云台信息
     */
    val getPtzInfoLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 设备OSD时间
     */
    private val osdTimeStr by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 4g设备限制是否连接
     */
    val limit4gStateLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     *  所有设备流量
     */
    val allKbs by lazy {
        MutableLiveData<Float>()
    }

    /**
     *  所有设备流量统计次数
     */
    val countKbs by lazy {
        MutableLiveData<Any>()
    }

    val summariesListData by lazy {
        MutableLiveData<List<String>>()
    }


    /**
     *  告警命令相关
     */
    val deviceAlarmOrder by lazy {
        MutableLiveData<Any>()
    }

    /**
     *  检查视频发送缓冲
     */
    fun checkVideoSendBuffer(writeBuffer: IntArray) {
        // deviceInfo is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        p2pSDK.checkVideoSendBuffer(deviceInfo.did, writeBuffer)
    }


    /**
     *  通知云端存储
     */
    fun notifyCloudStorage(did: String, open: Int) {
        // Takes the device id as a parameter instead of reading deviceInfo, so it works before
        // deviceInfo is assigned.
        p2pSDK.setRecordSwitch(did, open)
    }


    fun getNowAllDeviceList() {
        // Room delivers the query result through this observer, so postValue is used because it
        // may be called off the main thread. Several posts before the main thread runs keep only
        // the last list.
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                allDeviceListLiveData.postValue(deviceList)
            }
        })
    }




}
