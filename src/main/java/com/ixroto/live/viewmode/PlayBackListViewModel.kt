/*
 * Drives a recorded-video playback screen for one device through a P2P SDK. It sends requests for
 * day lists, month flags, playback and downloads, and turns the SDK's asynchronous command
 * responses into LiveData that the UI observes. openDev must run first, because every request
 * reads deviceInfo.did. Responses arrive in onCmdCall and are routed by command type. After a
 * successful login or reconnect, the event held in nowPlayAvSent2 is replayed on nowChannel with
 * params, or the UI is asked to search again. A separate HTTP call loads the days that isPoint
 * marks on a calendar.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.MsgWithSign
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.extra.parseMsgDate
import com.ixroto.base.extra.toObject
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.view.TimeBarView
import com.ixroto.live.viewmode.LiveViewModel.PlayBackStatus
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import java.time.LocalDate
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_HOST_DOWNLOAD_FILE.IOTYPE_HOST_DOWNLOAD_FILE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_HOST_DOWNLOAD_FILE_STOP.IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus
import ppcs.sdk.interfaces.DownLoadCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack

class PlayBackListViewModel : ViewModel(), CmdCallBack,
    PlayBackTimeStampCallBack, DeviceConnectCallBack {
    /**
     * Kept so that release can detach the same interface that addPlayBackMediaInterface attached;
     * it stays null until one is added.
     */
    private var playBackMediaInterface: MediaInterface? = null
    /**
     * Passed unchanged to the playback request whenever a login or reconnect resumes playback.
     */
    var params = 0
    /**
     * Channel used for resumed playback and for both download calls. On an NVR, nowChannel + 1 is
     * sent as the sub-channel.
     */
    var nowChannel = 0
    /**
     * Event to resume after login or reconnect. When it is null, those paths post to
     * searchPlayBackLiveData instead.
     */
    var nowPlayAvSent2: SAvEvent2? = null
    var viewChannel = 0
    /**
     * Falls back to a placeholder Login when no "login" JSON is stored, so reading it never parses
     * an empty string.
     */
    private val loginInfo by lazy {
        val loginJson = SharedPreferencesUtil.getString("login")
        if (loginJson.isEmpty()) {
            Login("0", "", "", "", "", "")
        } else {
            loginJson.toObject(Login::class.java)
        }
    }
    private val p2pSDK by lazy {
        P2pSDK.getInstance()
    }
    val deviceInfoLiveData by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_DEVINFO_RESP>()
    }
    /**
     * Set only by openDev. Any request made before openDev throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DeviceInfo
    var playBackFileFileName = ""
    var mMsgWithSign: MutableList<MsgWithSign> = arrayListOf()
    val mError by lazy { MutableLiveData<String>() }
    val isLoading by lazy { MutableLiveData<Boolean>() }
    val mDid by lazy { MutableLiveData<String>() }
    val downLoadFileLiveData by lazy { MutableLiveData<IOTYPE_HOST_DOWNLOAD_FILE_RESP>() }
    val downLoadFileStopLiveData by lazy { MutableLiveData<IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP>() }
    val deviceExitRecordPlayBackLiveData by lazy { MutableLiveData<IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP>() }
    val playbackLiveData by lazy { MutableLiveData<List<SAvEvent2>>() }
    val playBackStatusLiveData by lazy { MutableLiveData<PlayBackStatus>() }
    /**
     * Synchronous copy of the last status, for readers that cannot wait for the posted LiveData
     * value.
     */
    var playBackStatus = PlayBackStatus.PlayBackIdle
    val playBackTimeStampLiveData by lazy { MutableLiveData<Long>() }
    val searchPlayBackLiveData by lazy { MutableLiveData<Any>() }
    /**
     * Saved by startDownLoadFile and read later, when the download response arrives in onCmdCall.
     */
    private var downLoadFilePath = ""

    /**
     * Registers this object for command and timestamp callbacks before asking for device info, so
     * the info response reaches onCmdCall.
     */
    fun openDev(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
        p2pSDK.setCmdCallBack(deviceInfo.did, this)
        p2pSDK.setPlayBackTimeStampCallBack(deviceInfo.did, this)
        p2pSDK.getDeviceInfo(deviceInfo.did)
    }

    /**
     * Requests one whole calendar day of records. The result arrives later in onCmdCall under type
     * 793.
     */
    fun getPlayBack(
        channel: Int,
        year: Int,
        month: Int,
        day: Int
    ) {
        // The year is narrowed to Short and the month and day to Byte to fit STimeDay; values out
        // of those ranges wrap.
        val start = STimeDay().apply {
            this.year = year.toShort()
            this.month = month.toByte()
            this.day = day.toByte()
            hour = 0
            minute = 0
            second = 0
        }
        // The end is 23:59:59 of the same day, so the query covers the full day inclusively.
        val end = STimeDay().apply {
            this.year = year.toShort()
            this.month = month.toByte()
            this.day = day.toByte()
            hour = 23
            minute = 59
            second = 59
        }
        p2pSDK.getPlayBackListByDay(deviceInfo.did, channel, start, end)
    }

    /**
     * Converts cloud or TF-card M3U8 records into SAvEvent2 items, so they use the same
     * playbackLiveData path as device lists. Slices that are equal as RecordTime (start, end,
     * type) are added only once.
     */
    fun getPlayBackCloudTf(m3u8Record: M3u8Record, timeDay: STimeDay) {
        val ri = arrayListOf<TimeBarView.RecordTime>()
        val records = arrayListOf<SAvEvent2>()
        for (m3u8 in m3u8Record.records) {
            for (value in m3u8.list) {
                val td = TimeBarView.RecordTime(
                    value.startTime,
                    value.startTime + value.recTime,
                    value.type
                )
                if (!ri.contains(td)) {
                    ri.add(td)
                    records.add(
                        SAvEvent2().apply {
                            sTimeDay = STimeDay().apply {
                                // startTime is seconds from midnight. For example, 3725 gives hour
                                // 3725/3600 = 1, minute 125/60 = 2, second 5. The date fields come
                                // from timeDay.
                                hour = (value.startTime / 3600).toByte()
                                minute = (value.startTime % 3600 / 60).toByte()
                                second = (value.startTime % 3600 % 60).toByte()
                                year = timeDay.year
                                month = timeDay.month
                                day = timeDay.day
                            }
                            event = value.type.toByte()
                            // Keeps the source record on the event so later code can reach its
                            // original fields.
                            tag = value
                        }
                    )
                }
            }
            // Posts the shared records list once per outer record group, so each post carries
            // everything gathered so far.
            playbackLiveData.postValue(records)
        }
    }

    /**
     * Asks which days of the month have recordings. The reply comes back as type 1288.
     */
    fun getMonthFlag(year: Int, month: Int, channel: Int) {
        p2pSDK.getMonthFlag(deviceInfo.did, 1, year, month, channel)
    }

    /**
     * Same request as getMonthFlag, with an extra sub-channel byte for NVR devices.
     */
    fun getNvrMonthFlag(year: Int, month: Int, channel: Int, sub: Int) {
        p2pSDK.getMonthFlag(deviceInfo.did, 1, year, month, channel, sub.toByte())
    }

    fun startPlayBack(
        channel: Int,
        params: Int,
        sTimeDay: STimeDay,
        event: Byte
    ) {
        p2pSDK.playVideoRecord(deviceInfo.did, channel, params, sTimeDay, event)
    }

    /**
     * The path is only stored here. The actual file transfer starts in onCmdCall, once the device
     * answers with a positive fileSize.
     */
    fun startDownLoadFile(path: String, sTimeDay: STimeDay) {
        downLoadFilePath = path
        p2pSDK.downLoadFile(deviceInfo.did, nowChannel, sTimeDay)
    }

    fun setDownLoadCallBack(callBack: DownLoadCallBack) {
        p2pSDK.setDownLoadCallBack(deviceInfo.did, callBack)
    }

    fun stopDownLoad() {
        p2pSDK.stopDownLoadFile(deviceInfo.did, nowChannel)
    }

    /**
     * When stopData is true, the record data stream is also stopped after the stop command.
     */
    fun stopPlayBack(
        channel: Int,
        params: Int,
        sTimeDay: STimeDay,
        event: Byte,
        stopData: Boolean = false
    ) {
        LogUtils.e("channel:$channel")
        p2pSDK.stopVideoRecord(deviceInfo.did, channel, params, sTimeDay, event)
        if (stopData) p2pSDK.stopVideoRecordData(deviceInfo.did)
    }

    /**
     * Reverses the registrations made in openDev and addPlayBackMediaInterface. The media
     * interface is removed only if one was added.
     */
    fun release() {
        p2pSDK.removeCallBack(deviceInfo.did, this)
        p2pSDK.removePlayBackTimeStampCallBack(deviceInfo.did, this)
        playBackMediaInterface?.let {
            p2pSDK.removePlaybackMediaInterface(deviceInfo.did, it)
        }
    }

    fun addPlayBackMediaInterface(playBackMediaInterface: MediaInterface) {
        this.playBackMediaInterface = playBackMediaInterface
        p2pSDK.addPlaybackMediaInterface(deviceInfo.did, playBackMediaInterface)
    }

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            // login result
            16 -> {
                cmd as IOCTRL_DEV_LOGIN
                // Only a zero ret is handled; any other login result does nothing here.
                if (cmd.ret == 0) {
                    if (null != nowPlayAvSent2) {
                        if (DeviceUtil.isNvr(deviceInfo.devType)) {
                            // For an NVR, the sub-channel is nowChannel + 1. For example, channel
                            // 0 resumes with sub 1.
                            startNvrPlayBack(
                                nowChannel,
                                params,
                                nowPlayAvSent2!!.sTimeDay,
                                nowPlayAvSent2!!.event,
                                nowChannel + 1
                            )
                        } else {
                            startPlayBack(nowChannel, params, nowPlayAvSent2!!.sTimeDay, nowPlayAvSent2!!.event)
                        }
                    } else {
                        // Tells the UI to run a new search, because there is no event to resume.
                        searchPlayBackLiveData.postValue(1)
                    }
                    p2pSDK.getDeviceInfo(deviceInfo.did, false)
                }
            }
            // device info
            817 -> {
                cmd as IOTYPE_USER_IPCAM_DEVINFO_RESP
                deviceInfoLiveData.postValue(cmd)
            }
            // record event list
            793 -> {
                cmd as IOTYPE_USER_IPCAM_LISTEVENT_RESP
                // A response with a zero count posts an empty list, so observers can clear their
                // view.
                if (cmd.count > 0) {
                    var retList = cmd.stEvent.toMutableList()
                    val errorList = arrayListOf<SAvEvent2>()
                    for (i in retList.indices) {
                        // Rejects entries with a 1970 year, a recTime outside 1..3600, or a month
                        // or day that is not positive.
                        if (1970 == retList[i].sTimeDay.year.toInt() || retList[i].recTime > 3600
                            || retList[i].recTime <= 0
                            || retList[i].sTimeDay.month <= 0
                            || retList[i].sTimeDay.day <= 0
                        ) {
                            errorList.add(retList[i])
                        }
                    }
                    retList.removeAll(errorList)
                    // Only the first two entries are compared to judge the order. For example,
                    // 10:00:00 (36000 s) before 09:00:00 (32400 s) means descending, so the list
                    // is reversed to ascending.
                    if (retList.size > 1) {
                        val now =
                            retList[0].sTimeDay.hour * 60 * 60 + retList[0].sTimeDay.minute * 60 + retList[0].sTimeDay.second
                        val next =
                            retList[1].sTimeDay.hour * 60 * 60 + retList[1].sTimeDay.minute * 60 + retList[1].sTimeDay.second
                        if (now > next) {
                            retList =
                                retList.mapIndexed { index, _ -> retList[retList.lastIndex - index] }.toMutableList()
                        }
                    }
                    val rs = HashMap<String, SAvEvent2>()
                    // errorList is reused here as the output list. It now gathers the first entry
                    // seen for each distinct sTimeDay string.
                    errorList.clear()
                    for (i in retList) {
                        if (!rs.containsKey(i.sTimeDay.toString())) {
                            rs[i.sTimeDay.toString()] = i
                            errorList.add(i)
                        }
                    }
                    // asReversed gives a reversed view of the ascending, de-duplicated list, so
                    // observers get the latest time first.
                    playbackLiveData.postValue(errorList.asReversed())
                } else {
                    playbackLiveData.postValue(arrayListOf())
                }
            }
            // playback control
            795 -> {
                cmd as IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP
                // The status is posted and also stored in playBackStatus. Commands other than 0,
                // 16, 7 and 1 are ignored.
                when (cmd.command) {
                    0 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackPause)
                        playBackStatus = PlayBackStatus.PlayBackPause
                        LogUtils.e("playback:playBackPause")
                    }
                    16 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStart)
                        playBackStatus = PlayBackStatus.PlayBackStart
                        LogUtils.e("playback:playBackStart")
                    }
                    7 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackEnd)
                        playBackStatus = PlayBackStatus.PlayBackEnd
                        LogUtils.e("playback:playBackEnd")
                    }
                    1 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStop)
                        playBackStatus = PlayBackStatus.PlayBackStop
                        LogUtils.e("playback:playBackStop")
                    }
                }
            }
            // days with records
            1288 -> {
                cmd as IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP
                deviceExitRecordPlayBackLiveData.postValue(cmd)
            }
            // download file
            33069 -> {
                cmd as IOTYPE_HOST_DOWNLOAD_FILE_RESP
                // The file transfer starts only when the device reports a size above zero. The
                // response is posted either way, so the UI can react to a zero size.
                if (cmd.fileSize > 0) {
                    p2pSDK.startDownLoadFile(
                        deviceInfo.did,
                        downLoadFilePath
                    )
                }
                downLoadFileLiveData.postValue(cmd)
            }
            // stop download
            33071 -> {
                cmd as IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP
                downLoadFileStopLiveData.postValue(cmd)
            }
        }
    }

    fun startNvrPlayBack(
        channel: Int,
        params: Int,
        sTimeDay: STimeDay,
        event: Byte,
        sub: Int
    ) {
        // Same as startPlayBack, with the NVR sub-channel narrowed to a byte.
        p2pSDK.playVideoRecord(deviceInfo.did, channel, params, sTimeDay, event, sub.toByte())
    }

    /**
     * Mirrors stopPlayBack for NVRs. sub follows stopData, so callers that keep stopData's default
     * must name sub.
     */
    fun stopNvrPlayBack(
        channel: Int,
        params: Int,
        sTimeDay: STimeDay,
        event: Byte,
        stopData: Boolean = false,
        sub: Int
    ) {
        LogUtils.e("channel:$channel")
        p2pSDK.stopVideoRecord(deviceInfo.did, channel, params, sTimeDay, event, sub.toByte())
        if (stopData) p2pSDK.stopVideoRecordData(deviceInfo.did)
    }

    override fun onPlayBackTimeStampCall(timeStamp: Long) {
        // postValue makes the timestamp safe to hand over from the SDK's callback thread;
        // observers see it on the main thread.
        playBackTimeStampLiveData.postValue(timeStamp)
    }

    override fun onConnectStatus(did: String, status: ConnectStatus, reConnect: Boolean) {
        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                if (null != nowPlayAvSent2) {
                    // A reconnect resumes on nowChannel, with the NVR sub-channel when needed.
                    if (DeviceUtil.isNvr(deviceInfo.devType)) {
                        startNvrPlayBack(
                            nowChannel,
                            params,
                            nowPlayAvSent2!!.sTimeDay,
                            nowPlayAvSent2!!.event,
                            nowChannel + 1
                        )
                    } else {
                        startPlayBack(nowChannel, params, nowPlayAvSent2!!.sTimeDay, nowPlayAvSent2!!.event)
                    }
                } else {
                    searchPlayBackLiveData.postValue(1)
                }
                // The device info is refreshed after every successful connect, whether or not
                // playback was resumed.
                p2pSDK.getDeviceInfo(deviceInfo.did)
            }
            else -> {

            }
        }
    }

    /**
     * Loads the days that have messages for the device in mDid. Passing a date adds msgDate to the
     * request.
     */
    fun getMsgWithSign(date: LocalDate? = null,result: () -> Unit,) {
        // Set with value rather than postValue, so this must be called on the main thread.
        isLoading.value = true
        var param = mapOf("did" to mDid.value.toString())
        date?.let {
            param = mapOf("did" to mDid.value.toString(), "msgDate" to date.parseMsgDate())
        }
        httpRequest(
            api = { HttpClient.api.getMsgWithSign(param.json()) },
            success = {
                mMsgWithSign.apply {
                    // The list is replaced, not merged. It holds one MsgWithSign per entry of
                    // monthFlgs, and result runs only after a successful response.
                    clear()
                    addAll(it!!.monthFlgs.toList().map { d ->
                        MsgWithSign("", "", d)
                    })
                }
                result()
            },
            error = { _, msg -> mError.value = msg },
            finish = { isLoading.value = false }
        )
    }

    /**
     * True when any stored entry's msgDate equals the day formatted by parseMsgDate. It reads the
     * cached list from getMsgWithSign and sends no request.
     */
    fun isPoint(day: LocalDate): Boolean {
        val date = day.parseMsgDate()
        return mMsgWithSign.map { it.msgDate }.contains(date)
    }
}
