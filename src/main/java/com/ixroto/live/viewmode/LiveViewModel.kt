/*
 * Drives one camera's live view, SD-card playback and cloud-plan screens. openDev stores the
 * DeviceInfo, picks a stream resolution, connects through the shared P2pSDK instance and registers
 * this object for that did's callbacks. Most later commands address deviceInfo.did, so openDev has
 * to run before them. Device replies arrive through onConnectCallBack, onConnectStatus, onCmdCall
 * (typed replies chosen by a numeric type) and onCmdCallBack (text replies). These handlers update
 * a few state fields, post to the MutableLiveData fields the screens observe, and start live view
 * or resume playback according to playMode and preventPlayback. HTTP calls through httpRequest
 * fetch cloud plans, orders, messages and alarm plans, which the deal…/…Hint methods turn into
 * banner text using counters stored in DeviceInfoSp.
 */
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
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.Suit
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.HttpClient
import com.sdk.media.IPCVideoView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.bean.TsUrl
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.content.Context
import com.miterel.aisee.res.R
import com.ixroto.base.bean.CloudTfTsUrl
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import kotlin.math.abs
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.json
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
import com.sdk.media.MediaInterface
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus
import ppcs.sdk.interfaces.DownLoadCallBack
import com.ixroto.base.bean.AiDeviceSuit
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.view.CircularPZTView
import ppcs.sdk.interfaces.FakeLaggingInterface
import com.ixroto.base.extra.PtzExt
import com.google.common.util.concurrent.AtomicDouble
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.SummariesList
import com.ixroto.base.extra.jsonObject
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger
import ppcs.sdk.bean.LiveAVFrame
import com.sdk.media.audio.VoiceEffect

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack,
    VideoDataComeCallBack, LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack,
    LivePtsCallBack {
    /**
     * Every device command and callback registration below goes through this single instance,
     * keyed by the did string.
     */
    internal val p2pSDK by lazy { P2pSDK.instance() }//创建sdk实例

    /**
     * This class only reads it: onCmdCall passes it as the params argument of startPlayBack when
     * it resumes nowPlayAvSent2 after a re-login.
     */
    var params = 0//查询设备协议版本时的参数

    /**
     * While true, onCmdCall drops playback-list (793), play-control (795) and record-flag (1288)
     * replies, and onPlayBackTimeStampCall drops timestamps. The login and connect handlers also
     * skip resuming or searching SD playback.
     */
    var preventPlayback = false//播放sd卡录像时监听返回键是否能返回

    /**
     * On a successful login in SDLiveMode, a non-null value is restarted from its sTimeDay and
     * event, and 1 is posted to connectDevPlaybackLiveData. When it is null, 1 goes to
     * searchPlayBackLiveData instead. The low-power connect path only posts and does not restart.
     */
    var nowPlayAvSent2: SAvEvent2? = null//实时播放时切换分辨率需要更新刷新的数据结构

    var pushFlag = false//是否是推送过来的消息，用来响应推送的通话窗口

    /**
     * Set from the openVideoCall field of a text Wi-Fi reply. While true, openDev forces
     * STREAM_MIDDLE and startLive does not save nowVideoResolution.
     */
    var isOpenVideoCall = false//是否正在视频通话

    /**
     * The stored login, read once on first access and kept for the life of the ViewModel.
     */
    private val loginInfo: Login by lazy { LoginInfoFactory }//登录自己的服务器的信息

    /**
     * onLiveData invokes this once per ended call, when a frame with rev[0] == 2 arrives. The
     * default does nothing until a screen assigns its own action.
     */
    var deviceEndCallVideo: () -> Unit = {}//监听设备取消通话

    /**
     * Latch that stops onLiveData from invoking deviceEndCallVideo for every end-marked frame. It
     * is set after the first call and cleared by the next normal video frame with rev[0] == 0.
     */
    private var videoCallBeEnd = false//是否点击挂断视频通话了

    /**
     * Mirrors the last status that onCmdCall 795 posted to playBackStatusLiveData, so code can
     * read it at once without waiting for the main-thread post.
     */
    var playBackStatus: PlayBackStatus = PlayBackStatus.PlayBackIdle   //回放的状态 暂停，停止，播放

    /**
     * Holds the animator that startDotAnimation created, so cancelDotAnimation can stop it. Each
     * start replaces the reference.
     */
    private var animator: ValueAnimator? = null

    /**
     * onCmdCall 795 maps the play-control command to these values: 16 to PlayBackStart, 0 to
     * PlayBackPause, 1 to PlayBackStop and 7 to PlayBackEnd. PlayBackIdle is only the starting
     * value.
     */
    enum class PlayBackStatus {
        PlayBackIdle,//无

        PlayBackStart,//已经开始播放

        PlayBackPause,//已经暂停了

        PlayBackStop,//调用了SDK STOP播放

        PlayBackEnd//播放完
    }

    /**
     * Selects what the login and connect handlers do. PlayLiveMode starts live view and SDLiveMode
     * resumes or searches SD playback. CloudLiveMode takes neither branch, so reconnecting in that
     * mode starts nothing.
     */
    var playMode: PlayMode = PlayMode.PlayLiveMode //播放的模式：直播，回放

    enum class PlayMode {
        PlayLiveMode,
        SDLiveMode,
        CloudLiveMode
    }

    /**
     *tf卡横幅是否显示
     */
    var tfBannerIsShow = false

    /**
     * Resolution code for live view. openDev loads it from DeviceInfoSp, or fixes it to the middle
     * stream for sub-code-stream types. openDev maps a value of 2 to STREAM_MIDDLE and any other
     * value to STREAM_HIGH. startLive writes it back outside video calls.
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
     * Last device-info reply (817), kept next to the deviceInfoLiveData post so it can be read
     * synchronously. It stays null until the first reply arrives.
     */
    var deviceInfoResp: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP? = null

    /**
     * Selected camera channel, read by setVideoFlip(flip), isHavePtz and the sub-code-stream
     * branch of startLive. This class never assigns it, so callers keep it current.
     */
    var nowChannel = 0

    /**
     * Channel byte that ptz(ptz) sends on. Devices matched by isTelecontrolCar use channel 1
     * instead.
     */
    var ptzChannel = 0.toByte()

    /**
     * Full reply of the last light-mode query (33125). Only its mode goes to getLightModeLiveData.
     */
    var lightModeType: CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP? =
        null

    /**
     * Per-did record of detection switches that still have to be reported once. onConnectStatus
     * adds an entry for a low-power device in live mode whose upload DeviceInfoSp has not yet
     * marked. Replies 1559 and 1545 fill the entry, and the device-info reply 817 uploads it.
     */
    private val functionMap by lazy { ConcurrentHashMap<String, DeviceFunction>() }

    /**
     * Assigned by openDev and noLteLive and read by startLive. Reading it before either has run
     * throws UninitializedPropertyAccessException, as Kotlin does for any unset lateinit property.
     */
    lateinit var streamResolution: CMD.IOCTRL_LIVE.StreamResolution

    //搜索的日期
    private var localPlaySearchDay: Int = -1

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
     * Receives 1 after a reconnect in SDLiveMode when no recording is held to resume, so the
     * screen searches the playback list again.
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
     * Battery reply (913) to getBattery.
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
     * Speaker-start reply (6). The matching stop reply (7) is only logged.
     */
    val startSpeakLiveData: MutableLiveData<CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START> by lazy { MutableLiveData() }

    /**
     * 画面翻转获取
     */
    val getVideoFlipLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /**
     * 画面翻转设置
     */
    val setVideoFlipLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /**
     * 自动矫正初始化
     */
    val autoJustInitLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * 自动校正
     */
    val setAutoJustPositionLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * 获取补光灯模式
     */
    val getLightModeLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * 设置补光灯模式
     */
    val setLightModeLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * 获取路灯模式
     */
    val getStreetHighLightLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * 设置路灯模式
     */
    val setStreetHighLightLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * Live-start reply (2). For low-power devices, its nResult first sets or clears the
     * password-error flag in DeviceTempCache.
     */
    val liveStartLiveData: MutableLiveData<CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP> by lazy { MutableLiveData() }

    /**
     * Raw PTS seconds from onLivePts. That callback is registered only for types openLivePts
     * accepts, and osdTimeStr carries the formatted form.
     */
    val livePtsLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /**
     * Receives 1 after a reconnect in SDLiveMode when nowPlayAvSent2 holds a recording to return
     * to.
     */
    val connectDevPlaybackLiveData: MutableLiveData<Any?> by lazy { MutableLiveData() }

    /**
     * One day's recordings after onCmdCall 793 has filtered, ordered and de-duplicated them. A
     * reply with a zero count posts an empty list, so the screen clears.
     */
    val playbackLiveData: MutableLiveData<List<SAvEvent2>> by lazy { MutableLiveData() }

    /**
     * 获取led灯开关状态
     */
    val getPetLedSwitchLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }// led灯

    /**
     * State field of the pet-track reply (33173).
     */
    val getPetTrackSwitchLiveData: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * Every status passed to onConnectStatus, posted after that status has been handled.
     */
    val getDevStateData: MutableLiveData<DeviceConnectCallBack.ConnectStatus> by lazy { MutableLiveData() }

    /**
     * Result code of the manual-feed reply (33205).
     */
    val feedPetManual: MutableLiveData<Int?> by lazy { MutableLiveData() }

    /**
     * Cloud plan posted by queryDeviceSuitTime. dealDeviceSuitTimeLiveData reads its value, which
     * postValue only sets once the main thread has run the post, so an immediate read after the
     * request can still see the old plan.
     */
    val deviceSuitTimeLiveData: MutableLiveData<Suit?> by lazy { MutableLiveData() }
    /** The six-lens page's picture scale mode (ScaleMode.FIT or CROP). */
    val scalePlayerLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /**
     * Order list posted by queryDeviceOrder. dealDeviceOrderLiveData looks only at its first
     * element.
     */
    val deviceOrderLiveData: MutableLiveData<List<Order>?> by lazy { MutableLiveData() }

    /**
     * Runs in place of the built-in live start when an NVR logs in while in PlayLiveMode. It does
     * nothing until setStartLiveNvr supplies an action.
     */
    private var startLiveNvr: () -> Unit = {}
    fun setStartLiveNvr(action: () -> Unit) { startLiveNvr = action }

    val getVideoNvrFlipLiveData: MutableLiveData<CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP> by lazy { MutableLiveData() }

    /**
     * 通道数据流量
     */
    val kbsChannelLiveData: MutableLiveData<Kbs> by lazy { MutableLiveData() }

    val monthDayList: MutableLiveData<List<String>?> by lazy { MutableLiveData() }

    /**
     * Zoom reply (33221). Posted only when its zoom list is not empty, so an empty reply keeps the
     * previous value.
     */
    val getZoomInfoLiveData: MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP> by lazy { MutableLiveData() }

    val setZoomInfoLiveData: MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP> by lazy { MutableLiveData() }

    /**
     * Replaced on each typed PTZ-info reply (4113). The text form of the same reply in
     * onCmdCallBack updates getPtzInfoLiveData but not this list or ptzInfoListInit.
     */
    var ptzInfoList: MutableList<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> =
        mutableListOf()

    /**
     * 初始化云台信息列表
     */
    val ptzInfoListInit by lazy { MutableLiveData<Int>(0) }

    /**
     * Fed by both the typed (4113) and the text PTZ-info reply. isHavePtz reads its current value
     * to decide whether PTZ controls apply.
     */
    val getPtzInfoLiveData by lazy { MutableLiveData<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP>() }

    /**
     * Formatted on-screen time built from each live PTS by parseOsdTime.
     */
    val osdTimeStr: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val limit4gStateLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     *  所有设备流量
     */
    private val allKbs by lazy { AtomicDouble() }

    /**
     *  所有设备流量统计次数
     */
    private val countKbs by lazy { AtomicInteger() }

    val summariesListData by lazy { MutableLiveData<SummariesList>() }

    /**
     * Alarm-plan list from getOrderReminders, which empties it in place before each request. The
     * two hint methods start a fetch when it is still null.
     */
    val deviceAlarmOrder by lazy { MutableLiveData<List<AlarmOrder>>() }

    // Replies of the devices that answer in JSON text (onCmdCallBack), each as the device sent it.
    val getIoctrlQueryTfCardRecordRespLiveData by lazy { MutableLiveData<Any>() }
    val getIoctrlQueryRecPosRespLiveData by lazy { MutableLiveData<Any>() }
    val getTfCardInfoLiveData by lazy { MutableLiveData<Any>() }
    val getFatigueLiveData by lazy { MutableLiveData<Any>() }
    val getSetSaveGpsRespLiveData by lazy { MutableLiveData<Any>() }
    /**
     * For types isHaveOldAlarm matches, a channel-0 alarm is posted as channel 9, and only while
     * no observer is active. Other alarms are posted as parsed.
     */
    val getIoctrlRealAlarmLiveData by lazy { MutableLiveData<Any>() }
    val getIoctrlAlarmCfgLiveData by lazy { MutableLiveData<Any>() }
    val setBeltRespDataLiveData by lazy { MutableLiveData<Any>() }
    val beltReqDataLiveData by lazy { MutableLiveData<Any>() }
    val getParkCfgMyRespLiveData by lazy { MutableLiveData<Any>() }
    val getParkCfgAllRespLiveData by lazy { MutableLiveData<Any>() }
    val getSimMsgRespLiveData by lazy { MutableLiveData<Any>() }
    val getSimIccidRespLiveData by lazy { MutableLiveData<Any>() }
    val getSignalRespLiveData by lazy { MutableLiveData<Any>() }
    val getGpsLocationRespLiveData by lazy { MutableLiveData<Any>() }
    /**
     * Also receives the check code when no observer is active, through startAddDevice.
     */
    val getCheckCodeRespLiveData by lazy { MutableLiveData<Any>() }
    val getGetRmLiveData by lazy { MutableLiveData<Any>() }
    val getDeviceTypeLiveData by lazy { MutableLiveData<Any>() }
    val getAiJudgeDistance by lazy { MutableLiveData<Any>() }
    val getLaneSideWaySetting by lazy { MutableLiveData<Any>() }
    val getFrontCollisionSetting by lazy { MutableLiveData<Any>() }
    val getDriveAssistantEntityLiveData by lazy { MutableLiveData<Any>() }
    val getMyFileRecord by lazy { MutableLiveData<Any>() }

    /**
     * Receives the did on CONNECT_LOGIN_SUCCESS.
     */
    val getLoginSuccessLiveData by lazy { MutableLiveData<String>() }

    /**
     * Raw media info from onLiveInfoCallBack. The shifted display ratios are stored separately.
     */
    val getIoctrlHardValueLiveData by lazy { MutableLiveData<CMD.IOCTRL_MEDIA_INFO>() }

    /**
     * Playback position with did and a play flag that is the inverse of the SDK's seek flag.
     */
    val playTimeStampLiveData by lazy { MutableLiveData<PlayTimeStamp>() }

    /**
     * The two integers of each liveMessageBack call, wrapped in LiveMessageBack.
     */
    val getLiveMessageBackLiveData by lazy { MutableLiveData<LiveMessageBack>() }

    /**
     * Never reassigned in this class. onPlayBackTimeStampCallBack uses its did only for a
     * timestamp whose did differs from the current device.
     */
    private var playTimeStamp = PlayTimeStamp("", 0, true)

    /**
     * onLiveInfoCallBack stores the reported ratio shifted right by 12 bits. A raw 16384 becomes
     * 4, and any value from 0 to 4095 becomes 0. displayHeightRatio is handled the same way.
     */
    var displayWidthRatio = 0

    var displayHeightRatio = 0

    /**
     * onVideoDataComeCallBack adds every received video packet's byte count to its oneSecondBytes.
     */
    private val netWorkFlowControl = NetWorkFlowControl()

    // Low-power devices are asked for their info alone.
    private fun sendQueryInfoCmd(did: String) = p2pSDK.getDeviceInfo(did)

    // The disk of devices with a screen is reported with the device info.
    private fun queryDiskInfo(did: String) = p2pSDK.getDeviceInfo(did)

    // The stand-in devices keep no booked cut data to ask for.
    private fun sendBookCutDataReq() {}

    // A check code that no screen waits for goes to the device being added.
    private fun startAddDevice(checkCode: SDvrDecpy, deviceInfo: DeviceInfo) = getCheckCodeRespLiveData.postValue(checkCode)

    /**
     *  检查视频发送缓冲
     */
    fun checkVideoSendBuffer(writeBuffer: IntArray) {
        p2pSDK.checkVideoSendBuffer(deviceInfo.did, writeBuffer)
    }

    /**
     *  通知云端存储
     */
    fun notifyCloudStorage(did: String, open: Int) {
        // Uses the did argument and never reads deviceInfo, so this call does not depend on
        // openDev having run.
        p2pSDK.setRecordSwitch(did, open)
    }

    /**
     * Reads every stored DeviceInfo from the local database and posts the list from the select
     * callback.
     */
    fun getNowAllDeviceList() {
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                allDeviceListLiveData.postValue(deviceList)
            }
        })
    }

    fun deviceFormatTf() {
        // The reply arrives as onCmdCall 897 and is posted to tfLiveData.
        p2pSDK.formatTf(deviceInfo.did)
    }

    fun setNvrIpcVideoViewList(nvrIpcVideoViewList: List<IPCVideoView?>) {
        p2pSDK.setNvrIpcVideoViewList(deviceInfo.did, nvrIpcVideoViewList)
    }

    /**
     * Non-cloud devices return before any request, so deviceSuitTimeLiveData keeps its previous
     * value. Errors and completion are ignored, and a successful body, even null, replaces the
     * cached plan.
     */
    fun queryDeviceSuitTime() {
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
                // The did is encrypted with the same request key as the user id before it is sent.
                HttpClient.api.queryDeviceSuitTime(
                    aesEncrypt(deviceInfo.did, "YOUR_API_AES_KEY"),
                    userId
                )
            },
            {
                deviceSuitTimeLiveData.postValue(it)
            }, { _, _ -> },
            {}
        )
    }

    /**
     * Uses the same cloud check and user-id rules as queryDeviceSuitTime. state is forwarded to
     * the order-list request, and the result replaces deviceOrderLiveData.
     */
    fun queryDeviceOrder(state: String) {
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

    /**
     * Builds the tagged message query: the did is AES-encrypted, count is fixed at 10 per page,
     * and page goes out as a string. The lambda calls the one-argument getMsgWithTags request with
     * the JsonObject, not this six-argument method.
     */
    fun getMsgWithTags(did: String, currentDay: String, tags: JsonArray, page: Int, beginMsgTime: Long, endMsgTime: Long) {

        val jsonObject = JsonObject().apply {
            addProperty("did", did.aesEncrypt("AES_KEY_16_CHARS"))
            addProperty("msgDate", currentDay)
            add("tags", tags)
            addProperty("page", page.toString())
            addProperty("count", "10")
            addProperty("beginMsgTime", beginMsgTime)
            addProperty("endMsgTime", endMsgTime)
        }

        // Only a successful response is posted and logged. Errors leave messageListLiveData
        // unchanged.
        httpRequest({ getMsgWithTags(jsonObject) },
            {
                messageListLiveData.postValue(it)


                LogUtils.e("getMsgWithTags jsonObject : {$jsonObject}")
                LogUtils.e("getMsgWithTags: {$it}")
            },
            { _, _ -> }, {})
    }

    fun getTagByDid(did: String) {


        // The package-qualified name selects the package-level request, because an unqualified
        // getTagByDid(did) would resolve to this member and call itself.
        httpRequest({ com.ixroto.live.viewmode.getTagByDid(did) },
            {
                LogUtils.e("tags = it")

                deviceTagListLiveData.postValue(it)

            },
            { _, _ -> }, {})
    }

    /**
     * Unlike the cloud queries, the stored uid is sent here without being decrypted and
     * re-encrypted. A null body posts a null count.
     */
    fun getMessageCount(did: String, currentDay: String) {

        val map = mapOf("userId" to AppSettingSp.loginInfo().uid.toString(), "did" to did.aesEncrypt("AES_KEY_16_CHARS"), "msgDate" to currentDay)

        httpRequest({ HttpClient.api.getMessageCount(map.json()) },
            { messageCountLiveData.postValue(it?.count) },
            { _, _ -> }, {})
    }

    /**
     * Only types that DeviceUtil.reqPtzChannelInfo accepts are asked. The reply arrives as
     * onCmdCall 4113.
     */
    fun getPtzChannelInfo() {
        //获取通道信息
        if (DeviceUtil.reqPtzChannelInfo(deviceInfo.devType))
            p2pSDK.getPtzChannel(deviceInfo.did)
    }

    /**
     * Removes the device on the server. deviceInfo?.isSharedDev applies the ?. operator to a
     * non-null lateinit property, so it always yields the flag and never null.
     */
    fun deleteDeviceInfo(result: () -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {


        val did = deviceInfo.did

        val map = mapOf("did" to AesUtil.encrypt(did, "AES_KEY_16_CHARS"), "isSharedDev" to deviceInfo?.isSharedDev.toString())

        httpRequest({ HttpClient.api.deleteDev(map.json()) }, {
            // On success the cloud state is cleared, the caller is told, the SDK resets the device
            // and its password-error flag is cleared. The disconnect is launched in GlobalScope,
            // so it runs outside the success callback and is not cancelled when this ViewModel is
            // cleared.
            BkCloudState.delDev(deviceInfo.did)

            result()
            resetDevice()
            DeviceTempCache.addPasswordError(deviceInfo.did, false)
            GlobalScope.launch {
                p2pSDK.disconnect(deviceInfo.did)
            }
        }, { code, msg -> error(code, msg) }, { compiler() })
    }

    /**
     * isCloudTfCard 为true 不区分云储还是tf卡加密全部走 遍历加密api
     * */
    fun getCouldMonthFlg(did: String, ym: String, result: (MonthFlg) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit, isCloudTfCard: Boolean = false) {
        // isCloudTfCard picks the cloud-card endpoint and false picks the plain month-flag
        // endpoint. The did is passed exactly as the caller gives it.
        httpRequest(
            {
                if (isCloudTfCard) HttpClient.api.getCloudCardMonthFlg(did, ym)
                else HttpClient.api.getMonthFlg(did, ym)
            },
            { result(it!!) },
            { code, msg -> error(code, msg) },
            { compiler() }
        )
    }

    /**
     * Sends the current did unencrypted with the date to delete that day's stored segments.
     */
    fun deleteTs(date: String, result: () -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {
        val map = mapOf("did" to deviceInfo.did, "date" to date)

        httpRequest({ HttpClient.api.deleteTs(map.json()) }, { result() }, { code, msg -> error(code, msg) }, { compiler() })
    }

    /**
     * The date, ts and tslt triple identifies the segment. getCloudCardDownTs sends the same
     * triple to the cloud-card endpoint.
     */
    fun getDownTsUrl(date: String, ts: String, tslt: String, result: (TsUrl) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {
        httpRequest({
            val api = HttpClient.api
            api.downTs(deviceInfo.did, date, ts, tslt)
        }, { result(it!!) }, { code, msg -> error(code, msg) }, { compiler() }
        )
    }

    fun getCloudCardDownTs(
        date: String, ts: String, tslt: String,
        result: (value: CloudTfTsUrl) -> Unit,
        error: (code: String, msg: String) -> Unit,
        compiler: () -> Unit
    ) {
        httpRequest(
            { HttpClient.api.getCloudCardDownTs(deviceInfo.did, date, ts, tslt) },
            { result(it!!) }, { code, msg -> error(code, msg) }, { compiler() }
        )
    }

    /**
     * Reads the deviceInfo argument, not the stored one. Suit state "2" reports L155, "3" reports
     * L159 and any other state L151, each with the final argument "2".
     */
    fun dealLiveClikeOrderPoint(deviceInfo: DeviceInfo) {
        val appPointCode = when {
            deviceInfo.equalsSuitState("2") -> "L155"
            deviceInfo.equalsSuitState("3") -> "L159"
            else -> "L151"
        }
        PointUtil.appPoint(deviceInfo, "a3", "A10", appPointCode, "2")
    }

    /**
     * The lambda calls the two-argument getCloudPlay request with isCloudTfCard and date, not this
     * method.
     */
    fun getCloudPlay(date: String, result: (value: M3u8Record) -> Unit, error: (code: String, msg: String) -> Unit,
                     compiler: () -> Unit, isCloudTfCard: Boolean = false) {
        httpRequest({ getCloudPlay(isCloudTfCard, date) }, { result(it!!) },
            { code, msg -> error(code, msg) }, { compiler() })
    }

    /**
     * Returns the cloud-plan expiry banner for the cached plan, or an empty string when none
     * applies. When it returns text it also reports point L154 (state "2") or L158 (state "3").
     * This method only reads the last-shown count from DeviceInfoSp and never writes it.
     */
    fun dealDeviceSuitTimeLiveData(context: Context): String {
        deviceSuitTimeLiveData.value?.also { value->
            val days = if (value.seconds.isEmpty()) 0 else abs(value.seconds.toInt())
            if (value.suitServiceDuration > 0 && days > 0) {
                val seconds = days
                // Whole days and leftover hours of that count. For example, 200000 seconds gives
                // 200000 / 86400 = 2 days and 200000 / 3600 = 55, 55 % 24 = 7 hours.
                val cloudDay = seconds / 60 / 60 / 24
                var hour = seconds / 60 / 60 % 24
                // With less than one hour left, the banner still shows one hour instead of zero.
                if (cloudDay == 0 && hour == 0) {
                    hour = 1
                }
                LogUtils.v("云存储套餐剩余时间：$cloudDay : $hour")
                // For cstoSuitState "2": a trial (free == 1) shows at 2 days or fewer. A plan of
                // 12 or more months shows within 30 days when last is -1, when the count has
                // entered the 8–14 window with last above 14 or the 4–7 window with last above 7,
                // or at 3 days or fewer. A shorter plan shows within 7 days when last is -1 or at
                // 3 days or fewer.
                if (deviceInfo.cstoSuitState == "2" &&
                    DeviceInfoSp.getCloudDeviceSuitTimeShow(deviceInfo.did, "2")) {
                    val last = DeviceInfoSp.getCloudDeviceSuitTimeDays(deviceInfo.did, "2")
                    val valid = if (value.free==1) {//试用期
                        cloudDay <= 2
                    }else if (value.suitServiceDuration>=12){//年付
                        (cloudDay <= 30
                                && (last == -1 || (cloudDay  in 8..14 && last > 14)
                                || (cloudDay  in 4..7 && last > 7)
                                || (cloudDay <= 3 && (last > 3 || last <=3))))
                    }else if (value.suitServiceDuration<12){//月付
                        (cloudDay <= 7 && (last == -1 || (cloudDay <= 3 && (last > 3 || last <=3))))
                    }else {
                        false
                    }
                    if (valid) {
                        // Under one whole day left, the hour text is filled with the hour count;
                        // otherwise the day text is filled with the day count.
                        val exStr : String;
                        if (cloudDay==0) {
                            exStr = String.format(context.getString(R.string.cloud_be_expire_hour_hint), hour.toString())
                        }else {
                            exStr = String.format(context.getString(R.string.cloud_be_expire_days_hint), cloudDay.toString())
                        }
                        PointUtil.appPoint(deviceInfo, "a3", "A10", "L154", "1")
                        return exStr
                    }
                } else if (deviceInfo.cstoSuitState == "3" &&
                    DeviceInfoSp.getCloudDeviceSuitTimeShow(deviceInfo.did, "3")) {
                    // For cstoSuitState "3", early returns hide the banner. Within 7 days it shows
                    // only when last is -1 or below cloudDay. A trial past 7 days shows only while
                    // last is below cloudDay rounded down to whole weeks: 20 days gives 14, so
                    // last 10 shows and last 14 hides.
                    val last = DeviceInfoSp.getCloudDeviceSuitTimeDays(deviceInfo.did, "3")
                    if (value.free ==1) {//试用期
                        if (cloudDay <= 7){
                            if (last == -1 || cloudDay > last){
                                //周期
                            }else {
                                return ""
                            }
                        }else {
                            val week = (cloudDay / 7) * 7
                            if (last >= cloudDay || last >= week) {
                                return ""
                            }
                        }
                    }else {
                        if (cloudDay <= 7) {
                            if (last == -1 || cloudDay > last) {
                                //周期
                            } else {
                                return ""
                            }
                        }else if (cloudDay <= 14) {
                            if (last == -1 || cloudDay == 14 && last < 14) {
                                //周期
                            }else {
                                return ""
                            }
                        }else {
                            // Past 14 days, last must stay below cloudDay rounded down to whole
                            // 30-day months. For example, 45 days gives 30, so last 29 shows and
                            // last 30 hides; 20 days gives 0, so only last -1 shows.
                            val month = cloudDay / 30 * 30
                            if (last >= cloudDay || last >= month) {
                                return ""
                            }
                        }
                    }

                    val exStr : String;
                    if (cloudDay==0) {
                        exStr = String.format(context.getString(R.string.cloud_will_expire_hour_hint), hour.toString())
                    }else {
                        exStr = String.format(context.getString(R.string.cloud_will_expire_days_hint), cloudDay.toString())
                    }
                    PointUtil.appPoint(deviceInfo, "a3", "A10", "L158", "1")
                    return exStr
                }
            }
        }
        return ""
    }

    /**
     * Returns the payment-reminder text, and reports point L150, when the first cached order has
     * orderState "-1", the device's cstoSuitState is "0" and DeviceInfoSp allows the reminder.
     * Otherwise it returns an empty string, including before queryDeviceOrder's post has landed.
     */
    fun dealDeviceOrderLiveData(context: Context): String {
        deviceOrderLiveData.value?.also {value ->
            if (value.isNotEmpty()) {
                val order = value[0]
                LogUtils.v("云存储订单状态：${order.orderState}")
                if (order.orderState == "-1" && deviceInfo.cstoSuitState == "0") {

                    var exStr = ""
                    val isShow = DeviceInfoSp.getDeviceCloudOrderShow(deviceInfo.did)
                    SharedPreferencesUtil.getInt("device_cloud_order_state_count_${deviceInfo.did}")
                    System.currentTimeMillis()
                    SharedPreferencesUtil.getLong("device_cloud_order_state_show_${deviceInfo.did}")
                    SharedPreferencesUtil.getLong("device_cloud_order_state_show_${deviceInfo.did}")
                    if (isShow) {
                        exStr = context.getString(R.string.cloud_payment_order_hint)
                        PointUtil.appPoint(deviceInfo, "a3", "A10", "L150", "1")
                    }
                    return exStr
                }
            }
        }
        return ""
    }

    /**
     * 4G devices never show the TF banner and send no request. Others show it only when the device
     * supports cloud purchase and the reply's isShow is 1. A failed request leaves the flag as it
     * was.
     */
    private fun queryTfShow() {
        if (deviceInfo.iS4g) {
            tfBannerIsShow = false
            return
        }
        httpRequest({ HttpClient.api.queryTfShow(deviceInfo.did) },
            { tf ->
                tfBannerIsShow = if (DeviceUtil.isSupportCloudPurchase(deviceInfo)) tf?.isShow == 1 else false
                LogUtils.e("queryTfShow: {$tf}")
            }, { _, _ -> }, {})
    }

    private var nowZoom = 0.toByte()

    private var nowFocus = 0.toByte()//自动补偿的焦距、变倍位置

    private lateinit var tempDeviceInfo: DeviceInfo

    /**
     * Searches one day's messages by text, with the did encrypted and both time bounds empty. The
     * package-qualified call selects the request function instead of this four-argument member.
     * finish is handed over as the completion callback.
     */
    fun searchMessageByText(did:String, currentDay:String, searchText:String, finish:()->Unit) {
        val json = JsonObject()
        json.addProperty("did", aesEncrypt(did, "AES_KEY_PLACEHOLDER"))
        json.addProperty("msgDate", currentDay)
        json.addProperty("timeStamp", System.currentTimeMillis().toString())
        json.addProperty("searchText", searchText)
        json.addProperty("platform", "ANDROID")
        json.addProperty("beginMsgTime", "")
        json.addProperty("endMsgTime", "")
        httpRequest(
            { com.ixroto.live.viewmode.searchMessageByText(json) },
            {
                searchMessageListLiveData.postValue(it)
                LogUtils.e("searchMessageByText it = {${it.toString()}")
            },
            { errorCode, err ->
                // 10002: no messages found
                if (errorCode=="10002") {
                    LogUtils.e("searchMessageByText code = {${errorCode}")
                    // Posting an empty Message clears the previous results on screen. Other error
                    // codes post nothing.
                    searchMessageListLiveData.postValue(
                        Message(0, 0, arrayListOf())
                    )
                }
            },
            {
                finish()
            }
        )
    }

    /**
     * Stores deviceInfo for all later calls, refreshes the TF banner flag, chooses the stream
     * resolution, connects, then registers this object for the did's callbacks. The LCD-data and
     * PTS callbacks are registered only for types isHaveLcd and openLivePts accept.
     */
    fun openDev(deviceInfo: DeviceInfo, cameraMode: Device.CameraMode = Device.CameraMode.Single) {
        this@LiveViewModel.deviceInfo = deviceInfo
        queryTfShow()
        // During a video call the middle stream is forced without touching nowVideoResolution, so
        // the user's saved choice survives the call.
        if (isOpenVideoCall) {
            streamResolution = StreamResolution.STREAM_MIDDLE
        } else {
            nowVideoResolution = if (isSubCodeStream(deviceInfo.devType)) {
                StreamResolution.STREAM_MIDDLE.value
            } else {
                DeviceInfoSp.getLiveHdType(
                    deviceInfo.did,
                    StreamResolution.STREAM_MIDDLE.value
                )
            }
            streamResolution =
                if (nowVideoResolution == 2) StreamResolution.STREAM_MIDDLE else StreamResolution.STREAM_HIGH
        }
        val device = Device()
        device.cameraMode = cameraMode
        device.did = deviceInfo.did
        device.pwd = deviceInfo.pwd
        device.type = deviceInfo.devType
        device.isShareDevice = deviceInfo.isSharedDev
        device.connectMode = getConnectMode(deviceInfo.did, deviceInfo.devType)
        device.isLowDevice = isLowPowerDevice(deviceInfo.devType)
        // The login uid is decrypted and turned into an Int with safeToInt before it goes to the
        // SDK.
        device.userId = aesDecrypt(loginInfo.uid, "AES_KEY_PLACEHOLDER").safeToInt()
        p2pSDK.connect(device)
        p2pSDK.setDeviceConnectCallBack(deviceInfo.did, this)
        p2pSDK.setCmdCallBack(deviceInfo.did, this)
        p2pSDK.setVideoDataComeCallBack(deviceInfo.did, this)
        p2pSDK.setLiveInfoCallBack(deviceInfo.did, this)
        p2pSDK.setPlayBackTimeStampCallBack(deviceInfo.did, this)
        if (isHaveLcd(deviceInfo.devType)) {
            p2pSDK.setLiveDataCallBack(deviceInfo.did, this)
        }
        if (openLivePts(deviceInfo.devType)){
            p2pSDK.setLivePtsCallBack(deviceInfo.did,this)
        }
    }

    /**
     * If the device is already connected and logged in when the view arrives, live view and the
     * flip query start here. Otherwise the login and connect handlers start them later. Passing
     * null only detaches the view.
     */
    fun setLiveMediaInterface(mediaInterface: MediaInterface?) {
        p2pSDK.setMediaInterface(deviceInfo.did, mediaInterface)
        if (mediaInterface != null) {
            val device = p2pSDK.getDevice(deviceInfo.did)
            if (device.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS
                && device.loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS
            ) {
                startLive()
                getVideoFlip()
            }
        }
    }

    /**
     * The extra media views (second to sixth) are only attached. They never start live view by
     * themselves.
     */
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
        // Resets the device in the SDK with the argument 1. deleteDeviceInfo calls this after a
        // successful server delete.
        p2pSDK.resetDevice(deviceInfo.did, 1)
    }

    fun setPositionPtz(x: Short, y: Short) {
        p2pSDK.setPtzPosition(deviceInfo.did, x, y)
    }

    fun initAdJustPtz() {
        // The reply arrives as onCmdCall 4111 and is posted to autoJustInitLiveData.
        // setAdJustPosition's reply is 4109.
        p2pSDK.autoAdjustInit(deviceInfo.did, 0)
    }

    fun setAdJustPosition(x: Short, y: Short) {
        p2pSDK.setAdJustPosition(deviceInfo.did, 1, x, y)
    }

    fun downLoadFile(channel: Int, sTimeDay: STimeDay) {
        // The reply arrives as onCmdCall 33069. stopDownLoadFile's reply arrives as 33071.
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

    /**
     * Detaches this object from every SDK callback for the did. Low-power devices are also
     * disconnected and their connection removed, while other types stay connected.
     */
    fun release() {
        p2pSDK.setDeviceConnectCallBack(deviceInfo.did, null)
        p2pSDK.removeCallBack(deviceInfo.did, this)
        p2pSDK.setVideoDataComeCallBack(deviceInfo.did, null)
        p2pSDK.setLiveInfoCallBack(deviceInfo.did, null)
        p2pSDK.removePlayBackTimeStampCallBack(deviceInfo.did, this)
        p2pSDK.setLiveDataCallBack(deviceInfo.did, null)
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

    /**
     * With stopData, the data flow started by startLiveData is stopped as well as the live stream.
     */
    fun stopLive(stopData: Boolean = false) {
        p2pSDK.stopLive(deviceInfo.did)
        if (stopData) {
            p2pSDK.stopLiveData(deviceInfo.did)
        }
    }

    fun setVideoFlip(flip: Int) {
        // Flips the picture on nowChannel. The overload below always uses channel 0 plus the sub
        // byte. The reply arrives as onCmdCall 881.
        p2pSDK.switchFlip(deviceInfo.did, nowChannel, flip.toByte())
    }

    fun setVideoFlip(flip: Int, sub: Int) {
        p2pSDK.switchFlip(deviceInfo.did, 0, flip.toByte(), sub.toByte())
    }

    fun getVideoFlip() {
        // Always asks about channel 0. The reply arrives as onCmdCall 883 and only its mode is
        // posted.
        p2pSDK.getFlip(deviceInfo.did, 0)
    }

    fun getVideoFlip(sub: Int) {
        p2pSDK.getFlip(deviceInfo.did, 0, sub.toByte())
    }

    /**
     * Moves the PTZ on ptzChannel. With left-right mirroring, codes 3 and 6 trade places; with
     * up-down mirroring, codes 1 and 2 do. These are the codes carPtz sends for left, right, up
     * and down. Each swap returns at once, so a code is swapped at most once, and every other code
     * passes through unchanged.
     */
    fun ptz(ptz: Byte) {
        val leftRightMirror = DeviceInfoSp.getPtzLeftRightMirror(deviceInfo.did)
        val upDownMirror = DeviceInfoSp.getPtzUpDownMirror(deviceInfo.did)
        var channel = ptzChannel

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
        // Multi-view form: no mirroring and always channel 0, with the sub byte appended.
        p2pSDK.ptz(deviceInfo.did, ptz, 0, 3, 0, sub.toByte())
    }

    /**
     * Without PTZ info, only channel 0 counts as having PTZ. With info, multi-lens types read the
     * first entry's ptzChn at index nowChannel. Other types read the first ptzChn of entry
     * nowChannel, or 0 when nowChannel is past the list. A channel of -1, or a type shouldHindPtz
     * matches, means no PTZ. For example, entries [[-1],[2]] with nowChannel 1 give channel 2 and
     * true.
     */
    fun isHavePtz(): Boolean {
        return if (getPtzInfoLiveData.value != null) {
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
            if (channel.toInt() == -1 || shouldHindPtz(deviceInfo.devType)) {
                false
            }else {
                true
            }
        } else {
            LogUtils.e("ptzChannel:nowChannel:${nowChannel}")
            nowChannel==0
        }
    }

    /**
     * Handles replies sent as text. The bytes are decoded as UTF-8 (Kotlin's String(ByteArray)
     * default), parsed into the matching class either directly or after getPPCSCmdJson extracts
     * the JSON, and posted to that type's LiveData. Unlisted types are only logged.
     */
    override fun onCmdCallBack(did: String, ioctrlType: Int, data: ByteArray) {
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
                // The first parse uses the raw text. A null result retries on the JSON that
                // getPPCSCmdJson extracts.
                var realAlarm = JSON.parseObject(cmd, CMD.IOCTRL_REAL_ALARM::class.java)
                if (realAlarm == null) {
                    realAlarm =
                        JSON.parseObject(getPPCSCmdJson(cmd), CMD.IOCTRL_REAL_ALARM::class.java)
                }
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
                // to startAddDevice with the current device info.
                if (getCheckCodeRespLiveData.hasActiveObservers()) {
                    getCheckCodeRespLiveData.postValue(checkCode)
                } else {
                    startAddDevice(checkCode, deviceInfo)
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
                // Only updates isOpenVideoCall, which the next openDev and startLive read. Nothing
                // is posted.
                val wifiResp = JSON.parseObject(cmd, CMD.IOTYPE_GET_WIFI_RESP.WifiResp::class.java)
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
            NF_GET_DRIVE_ASSISTANT_RESP -> {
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
                LogUtils.e("ioctrlType:$ioctrlType code:${getPPCSCmdJson(cmd)}")
            }
        }
    }

    /**
     * After a connection, low-power devices ask for device info only, while other types call
     * queryInfo with three true flags. On login success, LCD types query info, PTZ types fetch PTZ
     * channels and the did is posted. Socket, connect, connect-info and login failures go to
     * connectFailLiveData.
     */
    override fun onConnectCallBack(
        did: String,
        status: ConnectStatus,
        errorCode: Int,
        value: Any?
    ) {
        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                if (isLowPowerDevice(deviceInfo.devType)) {
                    sendQueryInfoCmd(did)
                } else {
                    p2pSDK.queryInfo(deviceInfo.did, true, true, true)
                }
            }
            ConnectStatus.CONNECT_SOCKET_ERROR, ConnectStatus.CONNECT_FAILED, ConnectStatus.CONNECT_VPG_GET_CONNECT_INFO_FAILED -> {
                connectFailLiveData.postValue(status)
            }
            ConnectStatus.CONNECT_LOGIN_SUCCESS -> {
                if (isHaveLcd(deviceInfo.devType)) {
                    queryDiskInfo(did)
                }
                if (DeviceUtil.isHavePTZ(deviceInfo.devType)) {
                    getPtzChannelInfo()
                }
                getLoginSuccessLiveData.postValue(did)
                sendBookCutDataReq()
            }
            ConnectStatus.CONNECT_LOGIN_FAILED -> {
                // A login failure whose error code equals LOGIN_ERROR_PASSWORD also shows a toast
                // naming the did, before the status is posted.
                if ((value as FLSession).LoginErrorCode == LOGIN_ERROR_PASSWORD) {
                    "登录失败，密码错误[${did}]".showErrorToast()
                }
                connectFailLiveData.postValue(status)
            }
            else -> {
            }
        }
    }

    override fun onLiveInfoCallBack(did: String, info: CMD.IOCTRL_MEDIA_INFO) {
        // The shift discards the low 12 bits: 16384 shr 12 = 4.
        displayWidthRatio = info.displayWidthRatio shr 12
        displayHeightRatio = info.displayHeightRatio shr 12
        getIoctrlHardValueLiveData.postValue(info)
    }

    override fun onVideoDataComeCallBack(data: ByteArray) {
        netWorkFlowControl.oneSecondBytes += data.size
    }

    override fun onPlayBackTimeStampCallBack(did: String, timeStamp: Long, seek: Boolean) {
        // For a timestamp from another did, the did of the initial playTimeStamp is used. The
        // posted flag is true when seek is false.
        playTimeStampLiveData.postValue(
            PlayTimeStamp(
                if (did != deviceInfo.did) playTimeStamp.did else did,
                timeStamp,
                !seek
            )
        )
    }

    override fun liveMessageBack(p0: Int, p1: Int) {
        getLiveMessageBackLiveData.postValue(LiveMessageBack(p0, p1))
    }

    /**
     * Only LTE types report. The token from preferences, the iccid and the type are sent, and the
     * outcome is only logged.
     */
    fun reportLimitSpeedPaying() {
        if (DeviceUtil.isLTE(deviceInfo.devType)) {
            val params = mapOf(
                "token" to SharedPreferencesUtil.getString("token"),
                "iccid" to deviceInfo.iccid,
                "devType" to deviceInfo.devType,
                "platform" to "ANDROID"
            )
            httpRequest({
                HttpClient.api.reportLimitSpeedPaying(params)
            }, {
                LogUtils.e("上报在线支付成功：$it")
            }, { _, it ->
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

    /**
     * Sends fixed codes: up 1, down 2, left 3, upper-left 4, lower-left 5, right 6, upper-right 7,
     * lower-right 8, anything else 0. Every branch uses channel 0 with zeros for the last two
     * arguments, and no mirroring is applied.
     */
    fun carPtz(motion: CircularPZTView.CarViewDirection) {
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

    fun startTalk() {
        // Microphone capture starts before the talk channel. stopTalk stops them in the same
        // order, and startTalkRecord/stopTalkRecord touch only capture.
        p2pSDK.startAudioRecord(deviceInfo.did)
        p2pSDK.startTalkAudio(deviceInfo.did)
    }

    fun stopTalk() {
        p2pSDK.stopAudioRecord(deviceInfo.did)
        p2pSDK.stopTalkAudio(deviceInfo.did)
    }

    fun startTalk(sub:Int) {
        p2pSDK.startAudioRecord(deviceInfo.did)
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
     * Multi-view start: the given resolution, no password bytes and the sub byte, followed by
     * startLiveData. Unlike startLive(), it does not save the resolution.
     */
    fun startLive(sub:Int,hdType: CMD.IOCTRL_LIVE.StreamResolution) {
        p2pSDK.startLive(
            deviceInfo.did,
            hdType,
            CMD.IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
            0,
            null,
            sub.toByte()
        )
        p2pSDK.startLiveData(deviceInfo.did)
    }

    /**
     * Chooses among four startLive forms. Low-power devices pass the device password bytes.
     * Sub-code-stream types whose current stream value is 1 also pass nowChannel. The data flow
     * then starts, and outside a video call nowVideoResolution is saved for the next openDev.
     */
    fun startLive() {
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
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
        // Records the day so the onCmdCall 793 filter can drop events from other days. The query
        // spans the whole day, 00:00:00 to 23:59:59. getPlayBack below does the same without the
        // sub byte.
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

    /**
     * Sends the AES-encrypted did. A successful body goes to result; errors are ignored and
     * completion is only logged.
     */
    fun getAiDeviceSuit(result: (AiDeviceSuit) -> Unit) {
        httpRequest({
            HttpClient.api.getAiDeviceSuit(deviceInfo.did.aesEncrypt("AES_KEY_16_BYTES"))
        }, {
            result(it!!)
        }, { _, _ ->

        }, {
            LogUtils.e("ai视频套餐complete")
        })
    }

    fun getMonthFlag(
        deviceInf: DeviceInfo?,
        year: Int, month: Int, channel: Int,
        result: (MonthFlg) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit
    ) {
        // Queries the device over P2P with the fixed second argument 1. deviceInf must not be
        // null, because !! throws NullPointerException.
        p2pSDK.getMonthFlag(deviceInf!!.did, 1,year, month, channel)


    }

    fun getNvrMonthFlag(year: Int, month: Int, channel: Int,sub:Int) {
        // NVR form of the month query for the current device, with the sub byte appended.
        p2pSDK.getMonthFlag(deviceInfo.did, 1,year, month, channel,sub.toByte())
    }

    fun startPlayBack(channel:Int,params: Int, sTimeDay: STimeDay,event: Byte) {
        LogUtils.e("channel:"+channel)
        // Playback status changes come back through onCmdCall 795, and timestamps through
        // onPlayBackTimeStampCall.
        p2pSDK.playVideoRecord(deviceInfo.did,channel, params, sTimeDay, event)
    }

    fun stopPlayBack(channel:Int,params: Int, sTimeDay: STimeDay,event: Byte,stopData: Boolean=false) {
        LogUtils.e("channel:"+channel)
        // With stopData, the recording data flow is stopped as well.
        p2pSDK.stopVideoRecord(deviceInfo.did,channel, params, sTimeDay, event)
        if (stopData){
            p2pSDK.stopVideoRecordData(deviceInfo.did)
        }
    }

    /**
     * 视频通话
     * callState  ,0x00=挂断  ,0x01=接听 ,0x03:关闭摄像头 0x04:打开摄像头
     */
    fun videoPhoneCall(isPush: Boolean) {
        // The last argument is 0 for a call opened from a push and 1 otherwise. The camera and
        // hang-up methods below use the same rule.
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
        // The light mode is queried again right after setting it, so getLightModeLiveData gets the
        // device's mode (33125) besides the set result (33127).
        p2pSDK.setDoubleLight(deviceInfo.did, mode, enDmLight)
        getLightMode()

    }

    fun getLightMode() {
        p2pSDK.getDoubleLight(deviceInfo.did)
    }

    /**
     * 打开路灯
     */
    fun openStreetLight() {
        // Mode 2 with level 100; (100 and 0xff).toByte() is still 100. closeStreetLight sends mode
        // 0 with the same level.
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
        // Listeners get the event before the server request, so they update even if the request
        // fails. isCloud goes out as "1" for true and "2" for false.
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
            HttpClient.api.updateDeviceIsCloud(params.json())
        }, {
            //成功
        }, { _, it ->
            LogUtils.e("更新设备4g是否关闭云存失败: $it")
        }, {

        })
    }

    /**
     * 手动喂食
     */
    fun setFeedPetManual() {
        // The result arrives as onCmdCall 33205 and is posted to feedPetManual.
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
        // The reply arrives as onCmdCall 33219 and is posted whole to setZoomInfoLiveData.
        p2pSDK.setZoomInfo(deviceInfo.did,videoChn,zoomChn, zoomNum, addZoom)
    }

    /**
     * Handles replies the SDK has already decoded. cmdType selects the CMD class to cast to; the
     * reply is then posted, and for some types state is stored or follow-up commands are sent.
     * Types not listed are ignored.
     */
    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            2 -> {
                val resp: CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP =
                    cmd as CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP
                // Low-power devices send the password with the live start (see startLive), so its
                // result drives the password-error flag: 0 clears it and anything else sets it.
                if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                    if (resp.nResult == 0) {
                        DeviceTempCache.addPasswordError(deviceInfo.did, false)
                    } else {
                        DeviceTempCache.addPasswordError(deviceInfo.did, true)
                    }
                }
                liveStartLiveData.postValue(resp)
            }
            16 -> {
                val login: CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN =
                    cmd as CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
                // Only non-low-power devices start work here, since low-power ones start from
                // onConnectStatus. In live mode an NVR runs the startLiveNvr action, and any other
                // device queries flip, starts live and queries light, PTZ, pet track and zoom;
                // both then ask for device info.
                if (!DeviceUtil.isLowPowerDevice(deviceInfo.devType) && login.ret == 0) {
                    if (playMode == PlayMode.PlayLiveMode) {
                        if (DeviceUtil.isNvr(deviceInfo.devType)) {
                            startLiveNvr()
                        } else {
                            getVideoFlip()
                            startLive()
                            getLightMode()
                            getPtzChannelInfo()
                            getPetTrackSwitch()
                            getZoomInfo()
                        }
                        getDeviceInfo_2()
                    } else if (playMode == PlayMode.SDLiveMode && !preventPlayback) {
                        //登录成功后继续播放之前的录像
                        if (nowPlayAvSent2 != null) {
                            startPlayBack(0, params, nowPlayAvSent2!!.sTimeDay, nowPlayAvSent2!!.event)
                            connectDevPlaybackLiveData.postValue(1)
                        } else {
                            searchPlayBackLiveData.postValue(1)
                        }
                    }
                }
                // For every type, ret 0 clears the password-error flag and ret 1 sets it. Other
                // values leave it unchanged.
                if (login.ret == 0) {
                    DeviceTempCache.addPasswordError(deviceInfo.did, false)
                } else if (login.ret == 1) {
                    DeviceTempCache.addPasswordError(deviceInfo.did, true)
                }
            }
            793 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP
                if (preventPlayback) return
                if (resp.count > 0) {
                    var stEvent = resp.stEvent.toMutableList()
                    val delSAvEvent2: MutableList<SAvEvent2> = mutableListOf()
                    // Before any getPlayBack or getNvrPlayBack call, localPlaySearchDay is -1, so
                    // every event fails the day check and the posted list is empty.
                    stEvent.indices.forEach {
                        //污染数据剔除，1970数据，超过1小时录像的数据，非搜索日期的数据
                        if (stEvent[it].sTimeDay.year.toInt() == 1970 || stEvent[it].recTime > 3600 ||
                            (stEvent[it].recTime <= 0) || (stEvent[it].sTimeDay.month <= 0)
                            || stEvent[it].sTimeDay.day <= 0 || stEvent[it].sTimeDay.day.toInt() != localPlaySearchDay
                        ) {
                            delSAvEvent2.add(stEvent[it])
                        }
                    }
                    stEvent.removeAll(delSAvEvent2)

                    //将最早的数据放最前面，将最迟的时间放最后面
                    if (stEvent.size > 1) {
                        // Only the first two events are compared. For example, 10:00, 09:00, 08:00
                        // gives 36000 > 32400, so the list is reversed whole to 08:00, 09:00,
                        // 10:00.
                        val firstTime =
                            stEvent[0].sTimeDay.hour * 3600 + stEvent[0].sTimeDay.minute * 60 + stEvent[0].sTimeDay.second
                        val lastTime =
                            stEvent[1].sTimeDay.hour * 3600 + stEvent[1].sTimeDay.minute * 60 + stEvent[1].sTimeDay.second
                        if (firstTime > lastTime) {
                            val list = mutableListOf<SAvEvent2>()
                            stEvent.indices.forEach { it ->
                                list.add(stEvent[stEvent.lastIndex - it])
                            }
                            stEvent = list
                        }
                    }

                    //去重处理
                    val removeLast: MutableMap<String, SAvEvent2> = mutableMapOf()
                    // delSAvEvent2 is reused as the output. The first event for each sTimeDay
                    // string is kept in order, and later ones with the same string are dropped.
                    delSAvEvent2.clear()
                    stEvent.forEach { it2 ->
                        if (!removeLast.containsKey(it2.sTimeDay.toString())) {
                            removeLast[it2.sTimeDay.toString()] = it2
                            delSAvEvent2.add(it2)
                        }
                    }
                    playbackLiveData.postValue(delSAvEvent2)
                } else {
                    playbackLiveData.postValue(mutableListOf())
                }
            }
            795 -> {
                if (preventPlayback) return
                val resp: CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP
                when (resp.command) {
                    16 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStart)
                        playBackStatus = PlayBackStatus.PlayBackStart
                    }
                    0 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackPause)
                        playBackStatus = PlayBackStatus.PlayBackPause
                    }
                    1 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStop)
                        playBackStatus = PlayBackStatus.PlayBackStop
                    }
                    7 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackEnd)
                        playBackStatus = PlayBackStatus.PlayBackEnd
                    }
                    else -> {}
                }
            }

            33069 -> {
                val resp = cmd as CMD.IOTYPE_HOST_DOWNLOAD_FILE.IOTYPE_HOST_DOWNLOAD_FILE_RESP
                downLoadFileLiveData.postValue(resp)
            }
            33071 -> {
                val resp =
                    cmd as CMD.IOTYPE_HOST_DOWNLOAD_FILE_STOP.IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP
                downLoadFileStopLiveData.postValue(resp)
            }
            881 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP
                setVideoFlipLiveData.postValue(resp.result.toInt())
            }
            883 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP
                getVideoFlipLiveData.postValue(resp.mode.toInt())
            }

            //1288
            1288 -> {
                val resp: CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP =
                    cmd as CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP
                if (preventPlayback) return
                deviceExitRecordPlayBackLiveData.postValue(resp)
            }
            6 -> {
                val resp: CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START =
                    cmd as CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START
                startSpeakLiveData.postValue(resp)
                LogUtils.e("record start resp:" + resp.result)
            }

            7 -> {
                val resp: CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_STOP =
                    cmd as CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_STOP
                LogUtils.e("record stop resp:" + resp.result)
            }

            897 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP
                tfLiveData.postValue(resp)
            }
            817 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP

                // DeviceInfoSp stores isKCloudFlag and may call back with a value for
                // updateDeviceIsCloud. The later direct call sends is4gSupportCloud on every
                // device-info reply.
                DeviceInfoSp.setIsKCloudFlag(did, resp.isKCloudFlag, "live") {
                    updateDeviceIsCloud(did, it!!)
                }

                val version = "V${resp.v1}.${resp.v2}.${resp.v3}.${resp.version}"
                DeviceInfoSp.setDeviceFlashVersion(did, version)
                DeviceInfoSp.setDeviceMCUVersion(did, resp.mcuVersion.joinToString("."))
                deviceInfoResp = resp
                deviceInfoLiveData.postValue(resp)
                updateDeviceIsCloud(did, resp.is4gSupportCloud)

                // Uploads the detection switches once per did. Dids without an entry, or with
                // isUpLoad already true, are skipped, and values not reported yet go out as -3.
                // The persisted flag keeps the next connection from adding a new entry.
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    if (deviceFunction != null && !deviceFunction.isUpLoad) {
                        PointUtil.upDeviceFunctionPoint(
                            did,
                            deviceInfo.devType,
                            deviceFunction.faceValue,
                            deviceFunction.humanoidValue
                        )
                        deviceFunction.isUpLoad = true
                        DeviceInfoSp.setDeviceFunctionUpload(did, true)
                        LogUtils.e("deviceFunction:${did}_上传")
                    }
                }
            }

            913 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                batteryInfoLiveData.postValue(resp)
            }

            4109 -> {
                val resp: CMD.IOTYPE_ADJUST_PTZ.IOTYPE_ADJUST_PTZ_RESP =
                    cmd as CMD.IOTYPE_ADJUST_PTZ.IOTYPE_ADJUST_PTZ_RESP
                setAutoJustPositionLiveData.postValue(resp.result)
            }
            4111 -> {
                val resp: CMD.IOTYPE_GOTO_PTZ_ORIGIN.IOTYPE_GOTO_PTZ_ORIGIN_RESP =
                    cmd as CMD.IOTYPE_GOTO_PTZ_ORIGIN.IOTYPE_GOTO_PTZ_ORIGIN_RESP
                autoJustInitLiveData.postValue(resp.result)
            }
            4113 -> {
                val resp: CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP =
                    cmd as CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP
                // The list, its size for ptzInfoListInit, the whole reply and the PtzExt cache all
                // come from this one reply.
                val list = resp.ptzInfoList
                ptzInfoList = list.toMutableList()
                ptzInfoListInit.postValue(list.size)
                getPtzInfoLiveData.postValue(resp)
                PtzExt.put(deviceInfo.did, resp)
            }
            33125 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP
                lightModeType = resp
                getLightModeLiveData.postValue(resp.mode)
            }
            33127 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP
                setLightModeLiveData.postValue(resp.result)
            }

            33173 -> {
                val resp: CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP =
                    cmd as CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP
                getPetTrackSwitchLiveData.postValue(resp.state)
            }

            33181 -> {
                val resp: CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP =
                    cmd as CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP
                getPetLedSwitchLiveData.postValue(resp.state)
            }
            33189 -> {
                val resp: CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP =
                    cmd as CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP
                getStreetHighLightLiveData.postValue(resp.mode)
                LogUtils.e("resp" + resp.mode.toString())
            }
            33191 -> {
                val resp: CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP =
                    cmd as CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP
                setStreetHighLightLiveData.postValue(resp.result)
                LogUtils.e("resp" + ":" + resp.result.toString())
            }
            33205 -> {
                val resp: CMD.IOTYPE_USER_FEED_PET_MANUAL.IOTYPE_USER_FEED_PET_MANUAL_RESP =
                    cmd as CMD.IOTYPE_USER_FEED_PET_MANUAL.IOTYPE_USER_FEED_PET_MANUAL_RESP
                LogUtils.e("---kk setFeedPetManual:" + resp.result.toString())
                feedPetManual.postValue(resp.result)
            }

            //变倍信息
            33219 -> {
                val resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP =
                    cmd as CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP
                setZoomInfoLiveData.postValue(resp)
            }

            //获取变倍焦距信息
            33221 -> {
                val resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP =
                    cmd as CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP
                val zoomInfoList = resp.zoomInfoList
                // Empty zoom lists are not posted, so observers keep the last non-empty reply.
                if (zoomInfoList.isNotEmpty()) {
                    getZoomInfoLiveData.postValue(resp)
                }
            }

            39234 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP
                videoCallLiveData.postValue(resp)
            }

            33151 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP
                // The SIM result is cached per did in DeviceTempCache before it is posted.
                DeviceTempCache.addSimCirClip(deviceInfo.did, resp.result)
                simStateLiveData.postValue(resp)
            }

            1559 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP
                LogUtils.e("_上传deviceFunction:faceValue:${did}_${resp.result}")
                // Stored only when a functionMap entry exists. For other dids the reply is just
                // logged. Reply 1545 fills humanoidValue the same way.
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    deviceFunction?.faceValue = resp.result
                }
            }

            1545 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP
                LogUtils.e("_上传deviceFunction:humanoidValue:${did}_${resp.result}")
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    deviceFunction?.humanoidValue = resp.result
                }
            }
        }
    }

    //更新4G低功耗设备是否使用云存储
    fun editDeviceIsCloud(isCloud: Boolean) {
        // Sent only for low-power LTE devices whose stored flag differs from isCloud.
        // deviceInfo.is4gSupportCloud is not changed here, so each call compares against the value
        // given to openDev. The outcome is ignored.
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType) && DeviceUtil.isLTE(deviceInfo.devType) && deviceInfo.is4gSupportCloud != isCloud) {
            val map = mapOf<String, String>(
                "platform" to "ANDROID",
                "token" to SharedPreferencesUtil.getString("token"),
                "did" to deviceInfo.did,
                "isCloud" to if (isCloud) "1" else "2"
            )
            httpRequest(
                { HttpClient.api.editDeviceIsCloud(map.json()) },
                { },
                { _, _ -> },
                { }
            )
        }
    }

    override

    /**
     * For low-power devices, a successful connection is where work starts. In live mode it queues
     * the one-time detection upload, queries flip, starts live, and queries light, street light
     * for street lamps, PTZ, pet track and zoom. In SD mode it queries device info and asks the
     * screen to resume or search.
     */
    fun onConnectStatus(did: String, status: DeviceConnectCallBack.ConnectStatus, isReConnect: Boolean) {
        when (status) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                LogUtils.e("did_success_:" + did)
                if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                    LogUtils.e("did:$did mode:$playMode")
                    when (playMode) {
                        PlayMode.PlayLiveMode -> {
                            if (!functionMap.containsKey(did) && DeviceInfoSp.getDeviceFunctionUpload(did).not()) {
                                // The person- and face-detection replies (1545, 1559) fill this
                                // entry. The upload happens on a later device-info reply (817).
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
                // Progress is posted only when liveTimeOutData holds exactly false. While it is
                // null (never posted) or true, reconnect attempts are not shown.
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
        getDevStateData.postValue(status)
    }

    private fun getFaceDetect() {
        p2pSDK.getFaceDetect(deviceInfo.did)
    }

    private fun getPersonDetect() {
        p2pSDK.getPersonDetect(deviceInfo.did, 0)
    }

    override fun onVideoDataComeCall(did: String, channel: Int) {
        // Posts the channel whose video data has arrived.
        videoDataComeLiveData.postValue(channel)
    }

    /**
     * Each channel's report is posted to kbsChannelLiveData. FakeFive and RealThree types add up
     * three reports and post the total when the fourth arrives: 10, 20, 30, then 40 posts 60 and
     * starts a new total at 40. Double and FakeThree types do the same with two. Other types post
     * each kbs directly.
     */
    override fun onLiveInfoCall(did: String, ch: Int, pfs: Int, kbs: Float, online: Int) {
        kbsChannelLiveData.postValue(Kbs(kbs, ch, pfs) )

        //多目设备先累加各路码率，再一起上报
        if (DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.FakeFive ||
            DeviceUtil.checkDeviceCameraType(deviceInfo.devType) == Device.CameraMode.RealThree
        ) {
            if (countKbs.get() >= 3) {
                // Posting, resetting, then adding the current value keeps the current report in
                // the next total instead of losing it.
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
            kbsLiveData.postValue(kbs)
        }
    }

    override fun onPlayBackTimeStampCall(timeStamp: Long) {
        if (preventPlayback) return
        playBackTimeStampLiveData.postValue(timeStamp)
    }

    override fun onLiveData(liveAVFrame: LiveAVFrame) {
        if (liveAVFrame.rev[0].toInt() == 2 && videoCallBeEnd.not()) {
            deviceEndCallVideo()
            videoCallBeEnd = true
            return
        }

        // Only a normal video frame with rev[0] == 0 re-arms the latch, so a run of end-marked
        // frames calls deviceEndCallVideo once.
        if (liveAVFrame.VFrameType != LiveAVFrame.P2PKIT_VFRAME_OTHER && liveAVFrame.rev[0].toInt() == 0) {
            videoCallBeEnd = false
        }
    }

    override fun onLivePts(time: Int) {
        // The raw value is posted first, then the formatted on-screen time.
        livePtsLiveData.postValue(time)
        parseOsdTime(time)
    }

    fun isAutoAdjust(): Boolean {
        // Asks DeviceUtil whether the stored device type supports automatic adjustment.
        return deviceInfo?.let { DeviceUtil.isAutoAdjust(it.devType) } ?: true
    }

    /**
     * Formats the PTS seconds as yyyy/MM/dd HH:mm:ss in the default time zone. A PTS more than
     * 86,400,000 ms (one day) behind the phone clock shows the phone's current time instead. A PTS
     * ahead of the clock gives a negative difference and is shown as is. time * 1000L is computed
     * as a Long, so large second counts do not overflow Int.
     */
    private fun parseOsdTime(time: Int) {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val date = sdf.format(time * 1000L)

        var str: String
        if ((System.currentTimeMillis() - time * 1000L) > 86400000) {
            str = sdf.format(System.currentTimeMillis())
        } else {
            str = date
        }
        osdTimeStr.postValue(str)
    }

    fun noLteLive() {
        // Switches to the middle stream and restarts live only when it is not already selected.
        // startLive then saves the new choice unless a call is in progress.
        if (nowVideoResolution != CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value) {
            nowVideoResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
            streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            startLive()
        }

    }

    /**
     * Sends a one-element list with the did and type. The fl field of the first result is stored
     * as an Int, and a null or empty result leaves the stored value unchanged.
     */
    fun getDeviceConfig() {
        val o = JsonObject()
        o.addProperty("did", deviceInfo.did)
        o.addProperty("devType", deviceInfo.devType)
        val jsonArray = JsonArray()
        jsonArray.add(o)
        val jsonObject = JsonObject()
        jsonObject.add("list", jsonArray)
        httpRequest(
            { getDeviceConfig(jsonObject) },
            {
                if (!it.isNullOrEmpty()) {
                    DeviceInfoSp.setDeviceConfigOnCloud(deviceInfo.did, it[0].fl.safeToInt())
                }
            },
            { _, _ -> },
            { }
        )
    }

    fun getSummaryList(did: String, msgDate: String) {
        // Sends the AES-encrypted did with the date. Only a successful result is posted.
        val map = mapOf<String, String>("did" to did.aesEncrypt("YOUR_AES_KEY_16B"), "msgDate" to msgDate)
        httpRequest(
            { HttpClient.api.getSummaryList(map.json()) },
            {
                summariesListData.postValue(it)
            },
            { _, _ -> },
            { }
        )


    }

    /**
     * Emits 0 to 4 over 1.5 s and repeats until cancelDotAnimation. The listener runs on each
     * animation frame, so the same value can arrive several times in a row.
     */
    fun startDotAnimation(result: (Int) -> Unit) {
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

    fun getOrderReminders(result: (List<AlarmOrder>) -> Unit) {
        // The cached list is emptied in place first, when it is a MutableList. For an owned device
        // fromId is the decrypted uid; for a shared device it is deviceInfo.fromId as stored. The
        // package-qualified call selects the request function.
        deviceAlarmOrder.value.apply {
            (this as? MutableList<AlarmOrder>)?.clear()
        }
        val userId = if (deviceInfo.isSharedDev.not()) AppSettingSp.loginInfo().uid.aesDecrypt("YOUR_AES_KEY_16B") else deviceInfo.fromId
        val jsonArray = JsonArray()
        jsonArray.add(jsonObject(mapOf("did" to deviceInfo.did, "devType" to deviceInfo.devType, "fromId" to userId)))
        val jsonObject = JsonObject()
        jsonObject.add("devices", jsonArray)
        httpRequest(
            { com.ixroto.live.viewmode.getOrderReminders(jsonObject) },
            {
                deviceAlarmOrder.postValue(it)
                result(it!!)
            },
            { _, _ -> },
            { }
        )
    }

    /**
     * Builds the live-view smart-alarm banner and passes it to result, empty when nothing applies.
     * With no stored state and no cached orders, it starts getOrderReminders and returns empty
     * now, because that request finishes later. With cached orders, level "1" shows the sound hint
     * only on senior-capable devices, and other levels show the activation hint.
     */
    fun getSmartAlarmOrderHint(context: Context, result: (hint: String) -> Unit) {
        var hint = ""

        if (deviceInfo.isSupportAiAlarm()) {
            val did = deviceInfo.did
            // Days take precedence over hours when any days are left
            var didAlarmRemaining = DeviceInfoSp.getDeviceAlarmHourRemaining(did)
            val didAlarmDayRemaining = DeviceInfoSp.getDeviceAlarmDaysRemaining(did)
            if (didAlarmDayRemaining != 0) didAlarmRemaining = didAlarmDayRemaining

            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "" -> {
                    val alarmOrder = deviceAlarmOrder.value
                    when {
                        alarmOrder == null -> getOrderReminders { }
                        alarmOrder.isNotEmpty() -> {
                            if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "", "live")) {
                                when (alarmOrder[0].level) {
                                    "1" -> if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                                        hint = context.getString(R.string.live_will_activation_sound_alarm_hint)
                                        PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj124", "1")
                                    }
                                    else -> {
                                        hint = context.getString(R.string.live_will_activation_alarm_hint)
                                        PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj126", "1")
                                    }
                                }
                            }
                        }
                    }
                }

                "2" -> if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "2", "live")) {
                    // Zero days selects the hour text filled with the hour count. Otherwise the
                    // day text is filled with the day count; for example, 0 days and 5 hours gives
                    // the hour form with 5.
                    val resId = when (didAlarmDayRemaining) {
                        0 -> R.string.live_be_expire_sound_alarm_hour_hint
                        else -> R.string.live_be_expire_sound_alarm_hint
                    }

                    hint = String.format(context.getString(resId), didAlarmRemaining)

                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj130", "1")
                }

                "3" -> if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "3", "live")) {
                    val resId = when (didAlarmDayRemaining) {
                        0 -> R.string.live_will_expire_sound_alarm_hour_hint
                        else -> R.string.live_will_expire_sound_alarm_hint
                    }

                    hint = String.format(context.getString(resId), didAlarmRemaining)

                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj128", "1")
                }
            }
        }
        result(hint)
    }

    /**
     * Playback-screen version of the alarm banner. With no stored state, a level argument of 0
     * with a first order of level "0" gives the hint and point Gjbj134. A first order of level "1"
     * on a senior-capable device gives it with Gjbj132. States "2" and "3" pick hour or day text,
     * report Gjbj138, and skip the show check that the live version applies.
     */
    fun getPlayBackSmartAlarmOrderHint(
        context: Context,
        level: Int,
        result: (hint: String) -> Unit
    ) {
        var hint = ""
        if (deviceInfo.isSupportAiAlarm()) {
            val did = deviceInfo.did
            val didAlarmDayRemaining = DeviceInfoSp.getDeviceAlarmDaysRemaining(did)
            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "" -> {
                    val value = deviceAlarmOrder.value
                    when {
                        value == null -> getOrderReminders { }
                        value.isNotEmpty() -> {
                            if (level == 0 && value[0].level == "0") {
                                hint = context.getString(R.string.playback_will_activation_alarm_hint)
                                PointUtil.appPoint(
                                    deviceInfo,
                                    "",
                                    "A12",
                                    if ("1" == value[0].level) "Gjbj132" else "Gjbj134",
                                    "2"
                                )
                            } else if (value[0].level == "1" &&
                                DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)
                            ) {

                                hint = context.getString(R.string.playback_will_activation_alarm_hint)
                                PointUtil.appPoint(
                                    deviceInfo,
                                    "",
                                    "A12",
                                    if ("1" == value[0].level) "Gjbj132" else "Gjbj134",
                                    "2"
                                )
                            }
                        }
                    }
                }

                "2" -> {
                    hint = if (didAlarmDayRemaining == 0) {
                        val didAlarmHourRemaining =
                            DeviceInfoSp.getDeviceAlarmHourRemaining(did)
                        String.format(
                            context.getString(R.string.playback_be_expire_alarm_hour_hint),
                            didAlarmHourRemaining
                        )
                    } else {
                        String.format(
                            context.getString(R.string.playback_be_expire_alarm_hint),
                            didAlarmDayRemaining
                        )
                    }
                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj138", "1")
                }

                "3" -> {
                    hint = if (didAlarmDayRemaining == 0) {
                        val didAlarmHourRemaining =
                            DeviceInfoSp.getDeviceAlarmHourRemaining(did)
                        String.format(
                            context.getString(R.string.playback_will_expire_alarm_hour_hint),
                            didAlarmHourRemaining
                        )
                    } else {
                        String.format(
                            context.getString(R.string.playback_will_expire_alarm_hint),
                            didAlarmDayRemaining
                        )
                    }
                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj138", "1")
                }
            }
        }

        result(hint)
    }

    fun switchQnAudioVoiceEffect(effect: VoiceEffect) {
        // Sets the voice effect on the SDK without a did, so it is not tied to the current device.
        p2pSDK.setVoiceType(effect)
    }

    fun getCloudCardCapacity(did: String, result: (Int) -> Unit) {
        // Passes the capacity to result only on success. Errors and completion are ignored, as in
        // getCloudTfRecordMode.
        httpRequest(
            { CloudApi.getCloudCardCapacity(did) },
            { capacity -> result(capacity!!) },
            { _, _ -> },
            {}
        )
    }

    fun getCloudTfRecordMode(did: String, result: (Int) -> Unit) {
        httpRequest(
            { CloudApi.getCloudTfRecordMode(did) },
            { mode -> result(mode!!) },
            { _, _ -> },
            {}
        )
    }

    override fun onAudioDataComeCall(did: String, ch: Int) {}

    fun query4GLimitSpeed() {}

    // 设备功能实体类
    data class DeviceFunction(
        val did: String,
        var faceValue: Int = -3,
        var humanoidValue: Int = -3,
        var isUpLoad: Boolean = false,
    )

    /**
     * One channel's traffic report from onLiveInfoCall. pts receives the report's pfs value.
     */
    data class Kbs(val kbs: Float, val chn: Int, val pts: Int)

    override fun onShot(shot: Int, pts: Int) {}
}
