// Stand-in for the camera P2P SDK (ppcs.sdk.P2pSDK), written from the app's callers.
// A plain stand-in camera answers every device id: connect reports its progress through the app's
// callbacks, each command is answered on the SDK's own thread with the reply type its caller casts to
// and the command code it dispatches on, set-commands change the camera's state (StandInCamera) that
// later get-commands report, and live/playback feed blank frames (a 12-byte "BLNK" width/height header,
// read by the stand-in native media library) to the registered MediaInterfaces.
package ppcs.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sdk.bean.Device
import com.sdk.media.IPCVideoView
import com.sdk.media.MediaInterface
import com.sdk.media.audio.VoiceEffect
import ppcs.sdk.bean.LiveAVFrame
import ppcs.sdk.bean.PlayBackAVFrame
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.Protection
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.cmd.TimerPlan
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus
import ppcs.sdk.interfaces.DownLoadCallBack
import ppcs.sdk.interfaces.FakeLaggingInterface
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.YearMonth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.function.BiFunction

object P2pSDK : P2pDevices() {
    private const val FRAME_MS = 100L
    private const val REPLY_MS = 30L
    private const val NO_ANSWER_MS = 3000L
    private const val SLEEP_MS = 10_000L // a battery camera's idle time before it sleeps
    private const val DOWNLOAD_BLOCK = 188 * 64
    private const val DOWNLOAD_BYTES_PER_SECOND = 188 * 20
    private const val DOWNLOAD_BLOCK_MS = 100L // one block's time over the P2P link

    /** Commands and connection events run here, one at a time, like the SDK's own thread. */
    private val cmdThread = Executors.newSingleThreadScheduledExecutor { Thread(it, "P2pSDK-cmd").apply { isDaemon = true } }
    private val frameThread = Executors.newSingleThreadScheduledExecutor { Thread(it, "P2pSDK-frame").apply { isDaemon = true } }
    private val fileThread = Executors.newSingleThreadExecutor { Thread(it, "P2pSDK-file").apply { isDaemon = true } }

    private val cameras = ConcurrentHashMap<String, StandInCamera>()
    private val links = ConcurrentHashMap<String, Link>()
    /** The voice effect for talk audio (the stand-in carries no audio to apply it to). */
    @Volatile
    private var voiceType = VoiceEffect.NORMAL

    /** What the SDK holds for one device id: callbacks, sinks and stream state. */
    private class Link(val did: String) {
        val cmdCallBacks = CopyOnWriteArrayList<CmdCallBack>()
        val timeStampCallBacks = CopyOnWriteArrayList<PlayBackTimeStampCallBack>()
        @Volatile var connectCallBack: DeviceConnectCallBack? = null
        @Volatile var videoDataCallBack: VideoDataComeCallBack? = null
        @Volatile var liveInfoCallBack: LiveInfoCallBack? = null
        @Volatile var liveDataCallBack: LiveDataCallBack? = null
        @Volatile var livePtsCallBack: LivePtsCallBack? = null
        @Volatile var downLoadCallBack: DownLoadCallBack? = null
        val mediaInterfaces = arrayOfNulls<MediaInterface>(6)
        @Volatile var nvrViews: List<IPCVideoView?> = emptyList()
        @Volatile var playBackMediaInterface: MediaInterface? = null
        val playbackMediaInterfaces = CopyOnWriteArrayList<MediaInterface>()

        @Volatile var session = 0
        @Volatile var everConnected = false
        @Volatile var workedAt = 0L
        @Volatile var liveOn = false
        /** An NVR's channels (subs) streaming; its stream ends with the last one stopped. */
        val liveSubs: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        @Volatile var liveDataOn = false
        @Volatile var soundOn = false
        @Volatile var resolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
        @Volatile var liveStartedAt = 0L
        @Volatile var playing: StandInCamera.Recording? = null
        @Volatile var playOffsetMs = 0L
        @Volatile var playbackDataOn = false
        @Volatile var lagUntil = 0L
        @Volatile var tick = 0L
        @Volatile var download: StandInCamera.Recording? = null
        @Volatile var downloadCancelled = false
        var frameTask: ScheduledFuture<*>? = null
    }

    @JvmStatic
    fun getInstance(): P2pSDK = this

    @JvmStatic
    fun instance(): P2pSDK = this

    // ---- set-up ----

    /** The stand-in has no AI runtime to prepare. */
    @JvmStatic
    fun initAiEnv(context: Context) {
    }

    /**
     * Asks whether on-device AI runs at this size; the stand-in has no AI model, so the answer,
     * given on the main thread, is always "not supported" (error -1).
     */
    @JvmStatic
    fun initAi(context: Context, width: Int, height: Int, channels: Int, callBack: (Boolean, Int) -> Unit) {
        Handler(Looper.getMainLooper()).post { callBack(false, -1) }
    }

    fun initP2p(context: Context) {
    }

    /** Drops every connection and forgets the devices; a later connect starts afresh. */
    fun unInitP2p() {
        disConnectAll()
        devices.clear()
    }

    // ---- connection ----

    /**
     * Connects the device: CONNECTING, then CONNECT_SUCCESS, then the login reply (command 16) and CONNECT_LOGIN_SUCCESS. A camera without
     * power never answers: after CONNECTING the attempt times out with CONNECT_FAILED. A battery camera
     * (isLowDevice) then falls asleep when left alone (see doze): CONNECT_ONLINE, online but asleep, as the
     * device list reads it; a command wakes it again (CONNECT_SUCCESS, as the settings and live screens wait for).
     */
    fun connect(device: Device) {
        val did = device.did
        devices[did] = device
        // a battery camera's PIR reads its sensitivity as a level: 1 normal, 2 high
        cameras.getOrPut(did) { StandInCamera(did).also { if (device.isLowDevice) it.motionSensitivity = 1 } }
        val link = link(did)
        val session = ++link.session
        val reConnect = link.everConnected
        device.status = ConnectStatus.CONNECTING
        cmdThread.schedule({
            if (link.session == session) notifyConnect(link, ConnectStatus.CONNECTING, reConnect)
        }, 50, TimeUnit.MILLISECONDS)
        if (!camera(did).powered) {
            cmdThread.schedule({
                if (link.session != session) return@schedule
                device.status = ConnectStatus.CONNECT_FAILED
                notifyConnect(link, ConnectStatus.CONNECT_FAILED, reConnect)
            }, NO_ANSWER_MS, TimeUnit.MILLISECONDS)
            return
        }
        cmdThread.schedule({
            if (link.session != session) return@schedule
            device.status = ConnectStatus.CONNECT_SUCCESS
            link.everConnected = true
            notifyConnect(link, ConnectStatus.CONNECT_SUCCESS, reConnect)
            doze(link, session)
        }, 150, TimeUnit.MILLISECONDS)
        cmdThread.schedule({
            if (link.session != session) return@schedule
            device.loginStatus = ConnectStatus.CONNECT_LOGIN_SUCCESS
            deliver(link, 16, CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN().apply { ret = 0 })
            link.connectCallBack?.onConnectCallBack(did, ConnectStatus.CONNECT_LOGIN_SUCCESS, 0, null)
        }, 200, TimeUnit.MILLISECONDS)
    }

    /** The camera's side of a call with the phone (for tests): last call command kind, talk on, frames taken. */
    fun callState(did: String): Triple<Int, Boolean, Int> = camera(did).let { Triple(it.videoCall, it.talking, it.phoneFrames) }

    /** The camera's power switch (for tests): a camera without power answers nothing from its next connect on. */
    fun setPowered(did: String, on: Boolean) {
        camera(did).powered = on
    }

    fun disConnect(did: String) {
        val link = links[did] ?: return
        link.session++
        stopStreams(link)
        devices[did]?.apply {
            status = ConnectStatus.CONNECT_OFFLINE
            loginStatus = ConnectStatus.CONNECT_OFFLINE
        }
    }

    fun disconnect(did: String) = disConnect(did)

    fun disConnectAll() {
        links.keys.forEach { disConnect(it) }
    }

    /** Disconnects and forgets the device and every callback registered for it. */
    fun removeConnect(did: String) {
        disConnect(did)
        devices.remove(did)
        links.remove(did)
    }

    /** Keep-alive of the connections: the stand-in's links never time out, so there is nothing to send. */
    fun startHeartBeat() {
    }

    /** Stops keeping a low-power device awake; the stand-in's devices stay awake while connected. */
    fun removeHeartBeatLowDevice(did: String) {
    }

    // ---- callbacks and sinks ----

    fun setDeviceConnectCallBack(did: String, callBack: DeviceConnectCallBack?) {
        link(did).connectCallBack = callBack
    }

    fun setCmdCallBack(did: String, callBack: CmdCallBack) {
        val list = link(did).cmdCallBacks
        if (!list.contains(callBack)) list.add(callBack)
    }

    fun removeCallBack(did: String, callBack: CmdCallBack) {
        links[did]?.cmdCallBacks?.remove(callBack)
    }

    fun setVideoDataComeCallBack(did: String, callBack: VideoDataComeCallBack?) {
        link(did).videoDataCallBack = callBack
    }

    fun setLiveInfoCallBack(did: String, callBack: LiveInfoCallBack?) {
        link(did).liveInfoCallBack = callBack
    }

    fun setLiveDataCallBack(did: String, callBack: LiveDataCallBack?) {
        link(did).liveDataCallBack = callBack
    }

    fun setLivePtsCallBack(did: String, callBack: LivePtsCallBack?) {
        link(did).livePtsCallBack = callBack
    }

    fun setPlayBackTimeStampCallBack(did: String, callBack: PlayBackTimeStampCallBack) {
        val list = link(did).timeStampCallBacks
        if (!list.contains(callBack)) list.add(callBack)
    }

    fun removePlayBackTimeStampCallBack(did: String, callBack: PlayBackTimeStampCallBack) {
        links[did]?.timeStampCallBacks?.remove(callBack)
    }

    fun setDownLoadCallBack(did: String, callBack: DownLoadCallBack) {
        link(did).downLoadCallBack = callBack
    }

    /** Live frames of the first lens go to mediaInterface; _2 … _6 take lenses 2 to 6. */
    fun setMediaInterface(did: String, mediaInterface: MediaInterface?) = setLens(did, 0, mediaInterface)
    fun setMediaInterface_2(did: String, mediaInterface: MediaInterface?) = setLens(did, 1, mediaInterface)
    fun setMediaInterface_3(did: String, mediaInterface: MediaInterface?) = setLens(did, 2, mediaInterface)
    fun setMediaInterface_4(did: String, mediaInterface: MediaInterface?) = setLens(did, 3, mediaInterface)
    fun setMediaInterface_5(did: String, mediaInterface: MediaInterface?) = setLens(did, 4, mediaInterface)
    fun setMediaInterface_6(did: String, mediaInterface: MediaInterface?) = setLens(did, 5, mediaInterface)

    private fun setLens(did: String, lens: Int, mediaInterface: MediaInterface?) {
        link(did).mediaInterfaces[lens] = mediaInterface
    }

    /** An NVR's channels, one view each, in channel order; each view reports its channel number (from 1). */
    fun setNvrIpcVideoViewList(did: String, list: List<IPCVideoView?>) {
        list.forEachIndexed { index, view -> view?.setPosition(index + 1) }
        link(did).nvrViews = ArrayList(list)
    }

    fun setPlayBackMediaInterface(did: String, mediaInterface: MediaInterface?) {
        link(did).playBackMediaInterface = mediaInterface
    }

    fun addPlaybackMediaInterface(did: String, mediaInterface: MediaInterface?) {
        val list = link(did).playbackMediaInterfaces
        if (mediaInterface != null && !list.contains(mediaInterface)) list.add(mediaInterface)
    }

    fun removePlaybackMediaInterface(did: String, mediaInterface: MediaInterface?) {
        links[did]?.playbackMediaInterfaces?.remove(mediaInterface)
    }

    // ---- live ----

    fun startLive(
        did: String, resolution: CMD.IOCTRL_LIVE.StreamResolution, type: CMD.IOCTRL_LIVE.StreamType,
        flag: Int, pwd: ByteArray?
    ): Int = startLive(did, resolution, type, flag, 0, pwd)

    fun startLive(
        did: String, resolution: CMD.IOCTRL_LIVE.StreamResolution, type: CMD.IOCTRL_LIVE.StreamType,
        flag: Int, pwd: ByteArray?, sub: Byte
    ): Int = startLive(did, resolution, type, flag, sub.toInt(), pwd).also { if (it == 0) link(did).liveSubs.add(sub.toInt()) }

    /** Starts the stream at the resolution asked; reply 2 (nResult 0). Frames flow once startLiveData runs. */
    fun startLive(
        did: String, resolution: CMD.IOCTRL_LIVE.StreamResolution, type: CMD.IOCTRL_LIVE.StreamType,
        flag: Int, channel: Int, pwd: ByteArray?
    ): Int {
        val link = online(did) ?: return -1
        link.resolution = resolution
        if (!link.liveOn) link.liveStartedAt = System.currentTimeMillis()
        link.liveOn = true
        ensureFrames(link)
        return reply(link, 2, CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP().apply {
            nResult = 0; chn = channel; mode = resolution.value
        })
    }

    fun stopLive(did: String): Int {
        links[did]?.liveOn = false
        links[did]?.liveSubs?.clear()
        return 0
    }

    /** Stops one channel of an NVR; the others keep streaming. */
    fun stopLive(did: String, sub: Byte): Int {
        val subs = links[did]?.liveSubs ?: return 0
        subs.remove(sub.toInt())
        return if (subs.isEmpty()) stopLive(did) else 0
    }

    fun startLiveData(did: String) {
        val link = link(did)
        link.liveDataOn = true
        ensureFrames(link)
    }

    fun stopLiveData(did: String) {
        links[did]?.liveDataOn = false
    }

    /** Microphone capture on the phone: the stand-in has nothing to capture. */
    fun startAudioRecord(did: String) {
    }

    fun stopAudioRecord(did: String) {
    }

    /** Talk to the device; reply 6. */
    fun startTalkAudio(did: String): Int {
        val link = online(did) ?: return -1
        camera(did).talking = true
        return reply(link, 6, CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START().apply { result = 0 })
    }

    fun startTalkAudio(did: String, sub: Byte): Int = startTalkAudio(did)

    /** Reply 7. */
    fun stopTalkAudio(did: String): Int {
        val link = online(did) ?: return -1
        camera(did).talking = false
        return reply(link, 7, CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_STOP().apply { result = 0 })
    }

    fun stopTalkAudio(did: String, sub: Byte): Int = stopTalkAudio(did)

    /** Device audio on: audio arrival is reported with each video frame. */
    fun playSound(did: String) {
        link(did).soundOn = true
    }

    fun stopSound(did: String) {
        link(did).soundOn = false
    }

    fun setVoiceType(effect: VoiceEffect) {
        voiceType = effect
    }

    /** Video call: kind 0 hang up, 1 answer, 3 camera off, 4 camera on; reply 39234, result 0: the camera took it. */
    fun startOrEndVideoCall(did: String, kind: Int, onOff: Int): Int {
        val link = online(did) ?: return -1
        camera(did).videoCall = kind
        return reply(link, 39234, CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP().apply {
            result = 0; nResult = 0
        })
    }

    /** The phone's camera frames for a video call; the stand-in takes them at once. */
    fun writeVideoData(did: String, data: ByteArray, type: Int, count: Int): Int {
        online(did) ?: return -1
        camera(did).phoneFrames++
        return minOf(count, data.size)
    }

    /** buffer[0] gets the bytes still waiting to be sent: none, since the stand-in takes each frame at once. */
    fun checkVideoSendBuffer(did: String, buffer: IntArray): Int {
        if (buffer.isNotEmpty()) buffer[0] = 0
        return 0
    }

    /** Holds frames back for sustain ms after delay ms, to let the app see a lagging network. */
    fun startFakeLaggingNetWork(did: String, delay: Int, interval: Int, sustain: Int, callBack: FakeLaggingInterface) {
        val link = link(did)
        cmdThread.schedule({
            link.lagUntil = System.currentTimeMillis() + sustain
            callBack.onLaggingStart()
            cmdThread.schedule({ callBack.onLaggingEnd() }, sustain.toLong(), TimeUnit.MILLISECONDS)
        }, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    // ---- PTZ, zoom ----

    /**
     * Moves the camera one step: 1 up, 2 down, 3 left, 4 up-left, 5 down-left, 6 right, 7 up-right,
     * 8 down-right, 0 stop. cmd and channel come as Int or Byte.
     */
    fun ptz(did: String, cmd: Number, channel: Number, speed: Int, x: Int): Int {
        online(did) ?: return -1
        val cam = camera(did)
        val step = maxOf(1, speed)
        val (dx, dy) = when (cmd.toInt()) {
            1 -> 0 to 1
            2 -> 0 to -1
            3 -> -1 to 0
            6 -> 1 to 0
            4 -> -1 to 1
            5 -> -1 to -1
            7 -> 1 to 1
            8 -> 1 to -1
            else -> 0 to 0
        }
        cam.ptzX = (cam.ptzX + dx * step).toShort()
        cam.ptzY = (cam.ptzY + dy * step).toShort()
        return 0
    }

    fun ptz(did: String, cmd: Number, channel: Number, speed: Int, x: Int, sub: Byte): Int = ptz(did, cmd, channel, speed, x)

    /** Reply 4113: one entry per lens (video channel 1, 2, …; every lens turns), each with the PTZ channel of its windows. */
    fun getPtzChannel(did: String): Int {
        val link = online(did) ?: return -1
        val lenses = lenses(did)
        return reply(link, 4113, CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP().apply {
            ptzInfoList = (0 until lenses).map { i ->
                CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo().apply {
                    videoChn = (i + 1).toByte()
                    ptzChn = ByteArray(8) { k ->
                        (if (i == 0) { if (k < lenses) k else -1 } else { if (k == 0) i else -1 }).toByte()
                    }
                    x = camera(did).ptzX
                    y = camera(did).ptzY
                }
            }
        })
    }

    fun setPtzPosition(did: String, x: Short, y: Short): Int {
        val link = online(did) ?: return -1
        camera(did).apply { ptzX = x; ptzY = y }
        return reply(link, 4109, CMD.IOTYPE_ADJUST_PTZ.IOTYPE_ADJUST_PTZ_RESP())
    }

    /** Sends the camera back to its origin; reply 4111. */
    fun autoAdjustInit(did: String, n: Int): Int {
        val link = online(did) ?: return -1
        camera(did).apply { ptzX = 0; ptzY = 0 }
        return reply(link, 4111, CMD.IOTYPE_GOTO_PTZ_ORIGIN.IOTYPE_GOTO_PTZ_ORIGIN_RESP())
    }

    /** Moves to a position; reply 4109. */
    fun setAdJustPosition(did: String, n: Int, x: Short, y: Short): Int = setPtzPosition(did, x, y)

    /**
     * Reply 33221: one stream, with each lens's zoom. A two- or three-lens camera's first lens zooms in steps
     * (zoomFlexed 1: long and short focus, as the double and three-lens pages read it); the others don't.
     */
    fun getZoomInfo(did: String): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val lenses = lenses(did)
        return reply(link, 33221, CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP().apply {
            zoomInfoList = listOf(CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo().apply {
                videoChn = 0
                zoomChn = ByteArray(lenses) { it.toByte() }
                zoomNum = cam.zoomNum.copyOf(lenses)
                zoomMaxNum = ByteArray(lenses) { cam.zoomMaxNum }
                zoomFlexed = ByteArray(lenses) { if (it == 0 && lenses in 2..3) 1 else 0 }
            })
        })
    }

    /** Sets lens zoomChn's zoom (add 0: to zoomNum, otherwise by zoomNum steps, kept within 1..max); reply 33219. */
    fun setZoomInfo(did: String, videoChn: Int, zoomChn: Byte, zoomNum: Byte, add: Byte): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val lens = zoomChn.toInt().coerceIn(0, cam.zoomNum.lastIndex)
        val target = if (add.toInt() == 0) zoomNum.toInt() else cam.zoomNum[lens] + zoomNum
        cam.zoomNum[lens] = target.coerceIn(1, cam.zoomMaxNum.toInt()).toByte()
        return reply(link, 33219, CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP().apply {
            this.videoChn = videoChn; this.zoomChn = zoomChn; this.zoomNum = cam.zoomNum[lens]
        })
    }

    // ---- picture ----

    /** Flips a lens's picture (mode as in reply 883); reply 881. */
    fun switchFlip(did: String, channel: Int, flip: Byte): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        cam.flip[channel.coerceIn(0, cam.flip.lastIndex)] = flip.toInt()
        return reply(link, 881, CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP().apply {
            result = 0; this.channel = channel
        })
    }

    /** An NVR's channel sub. */
    fun switchFlip(did: String, channel: Int, flip: Byte, sub: Byte): Int = switchFlip(did, sub.toInt(), flip)

    /** Reply 883. */
    fun getFlip(did: String, channel: Int): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        return reply(link, 883, CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP().apply {
            this.channel = channel; mode = cam.flip[channel.coerceIn(0, cam.flip.lastIndex)]
        })
    }

    fun getFlip(did: String, channel: Int, sub: Byte): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        return reply(link, 883, CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP().apply {
            this.channel = channel; this.sub = sub.toInt(); mode = cam.flip[sub.toInt().coerceIn(0, cam.flip.lastIndex)]
        })
    }

    /** Reply 867. */
    fun getEnvironment(did: String): Int = get(did, 867) {
        CMD.IOCTRL_USER_GET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP().apply {
            mode = it.environmentMode; mode2 = it.mainsFrequency
        }
    }

    /** Anti-flicker off (value 0) or on (1), or the mains frequency (4: 50 Hz, 5: 60 Hz); reply 865. */
    fun setEnvironment(did: String, mode: CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE): Int =
        set(did, 865, { if (mode.value >= 4) it.mainsFrequency = mode.value else it.environmentMode = mode.value }) {
            CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP()
        }

    // ---- playback ----

    /** Reply 1288: which days of the month have recordings. */
    fun getMonthFlag(did: String, type: Int, year: Int, month: Int, channel: Int): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val ym = runCatching { YearMonth.of(year, month) }.getOrNull()
        val flags = if (ym == null) "" else (1..ym.lengthOfMonth()).joinToString("") { day ->
            if (cam.recordingsOf(ym.atDay(day)).isNotEmpty()) "1" else "0"
        }
        return reply(link, 1288, CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP().apply {
            this.year = year; this.month = month; everyDay = flags
        })
    }

    fun getMonthFlag(did: String, type: Int, year: Int, month: Int, channel: Int, sub: Byte): Int =
        getMonthFlag(did, type, year, month, channel)

    /** Reply 793: the recordings between start and end (whole days). */
    fun getPlayBackListByDay(did: String, channel: Int, start: STimeDay, end: STimeDay): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val from = dateTimeOf(start)
        val to = dateTimeOf(end)
        val events = if (from == null || to == null) emptyList() else {
            generateSequence(from.toLocalDate()) { it.plusDays(1) }.takeWhile { !it.isAfter(to.toLocalDate()) }
                .flatMap { cam.recordingsOf(it) }
                .filter { !it.start.isBefore(from) && !it.start.isAfter(to) }
                .map { cam.event(it) }.toList()
        }
        return reply(link, 793, CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP().apply {
            count = events.size; stEvent = events
        })
    }

    fun getPlayBackListByDay(did: String, channel: Int, start: STimeDay, end: STimeDay, sub: Byte): Int =
        getPlayBackListByDay(did, channel, start, end)

    /**
     * Plays the recording that starts at sTimeDay from params seconds in; reply 795 with command 16,
     * then command 7 when it reaches its end. Without such a recording, reply 795 with command 1.
     */
    fun playVideoRecord(did: String, channel: Int, params: Int, sTimeDay: STimeDay, event: Byte): Int {
        val link = online(did) ?: return -1
        val rec = camera(did).recordingAt(sTimeDay)
        if (rec == null) {
            link.playing = null
            return reply(link, 795, playControl(1, -1))
        }
        link.playing = rec
        link.playOffsetMs = params.coerceIn(0, rec.seconds - 1) * 1000L
        link.playbackDataOn = true
        ensureFrames(link)
        return reply(link, 795, playControl(16, 0))
    }

    fun playVideoRecord(did: String, channel: Int, params: Int, sTimeDay: STimeDay, event: Byte, sub: Byte): Int =
        playVideoRecord(did, channel, params, sTimeDay, event)

    /** Reply 795 with command 1. */
    fun stopVideoRecord(did: String, channel: Int, params: Int, sTimeDay: STimeDay, event: Byte): Int {
        val link = online(did) ?: return -1
        link.playing = null
        return reply(link, 795, playControl(1, 0))
    }

    fun stopVideoRecord(did: String, channel: Int, params: Int, sTimeDay: STimeDay, event: Byte, sub: Byte): Int =
        stopVideoRecord(did, channel, params, sTimeDay, event)

    fun stopVideoRecordData(did: String) {
        links[did]?.playbackDataOn = false
    }

    /** Reply 33069 with the file size of the recording at sTimeDay (0 when there is none). */
    fun downLoadFile(did: String, channel: Int, sTimeDay: STimeDay): Int {
        val link = online(did) ?: return -1
        val rec = camera(did).recordingAt(sTimeDay)
        link.download = rec
        link.downloadCancelled = false
        return reply(link, 33069, CMD.IOTYPE_HOST_DOWNLOAD_FILE.IOTYPE_HOST_DOWNLOAD_FILE_RESP().apply {
            result = if (rec == null) -1 else 0
            fileSize = rec?.let { downloadSize(it) } ?: 0
        })
    }

    /** Writes the recording asked for by downLoadFile to path as MPEG-TS, block by block through DownLoadCallBack. */
    fun startDownLoadFile(did: String, path: String): Int {
        val link = online(did) ?: return -1
        val rec = link.download ?: return -1
        val cam = camera(did)
        fileThread.execute {
            val size = downloadSize(rec)
            val count = (size + DOWNLOAD_BLOCK - 1) / DOWNLOAD_BLOCK
            val time = cam.deviceSeconds(rec.start)
            runCatching {
                File(path).parentFile?.mkdirs()
                FileOutputStream(path).use { out ->
                    for (index in 0 until count) {
                        if (link.downloadCancelled) break
                        val block = tsBlock(minOf(DOWNLOAD_BLOCK, size - index * DOWNLOAD_BLOCK))
                        out.write(block)
                        Thread.sleep(DOWNLOAD_BLOCK_MS)
                        link.downLoadCallBack?.onDownLoad(if (index == count - 1) 1 else 0, index, count, block.size, time, block)
                    }
                }
            }
        }
        return 0
    }

    /** Reply 33071. */
    fun stopDownLoadFile(did: String, channel: Int): Int {
        val link = online(did) ?: return -1
        link.downloadCancelled = true
        return reply(link, 33071, CMD.IOTYPE_HOST_DOWNLOAD_FILE_STOP.IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP())
    }

    // ---- device information ----

    /** Reply 817. */
    fun getDeviceInfo(did: String): Int = get(did, 817) { cam ->
        val model = "SI-T1-CAM".toByteArray(Charsets.US_ASCII)
        CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP().apply {
            this.model = ByteArray(20).also { model.copyInto(it) }
            vendor = ByteArray(16).also { "StandIn".toByteArray().copyInto(it) }
            this.did = did
            v1 = cam.firmware[0]; v2 = cam.firmware[1]; v3 = cam.firmware[2]; version = cam.firmware[3]
            isHaveTF = true
            total = cam.cardTotalMb
            free = cam.cardTotalMb - cam.usedMb()
            recordType = cam.recordType
            isKCloudFlag = cam.cloudRecord != 0
        }
    }

    fun getDeviceInfo(did: String, flag: Boolean): Int = getDeviceInfo(did)

    /** Device info (817), battery (913) and SIM state (33151), each when asked for. */
    fun queryInfo(did: String, info: Boolean, battery: Boolean, sim: Boolean): Int {
        if (online(did) == null) return -1
        if (info) getDeviceInfo(did)
        if (battery) getBattryValue(did)
        if (sim) getSimState(did)
        return 0
    }

    /** Reply 39274. */
    fun getDeviceType(did: String): Int = get(did, 39274) {
        CMD.IOTYPE_USER_IPCAM_GET_DEVICE_TYPE.IOTYPE_USER_IPCAM_GET_DEVICE_TYPE_RESP().apply {
            deviceType = devices[did]?.type?.toIntOrNull() ?: 1
        }
    }

    /** Reply 39188. */
    fun getDeviceLanIp(did: String): Int = get(did, 39188) {
        CMD.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP().apply {
            ip = "192.168.1.${(did.hashCode() and 0x7f) + 100}"
            mac = "02:00:00:00:00:%02x".format(did.hashCode() and 0xff)
            ssid = it.wifiSsid
        }
    }

    /** Reply 33225; returns the log's length. */
    fun getDeviceLog(did: String): Int {
        val link = online(did) ?: return -1
        val log = "stand-in camera $did: up since ${LocalDateTime.now().withNano(0)}"
        reply(link, 33225, CMD.IOTYPE_USER_GET_DEVICE_LOG.IOTYPE_USER_GET_DEVICE_LOG_RESP().apply { this.log = log; buffer = log.toByteArray() })
        return log.length
    }

    /** Reply 913. */
    fun getBattryValue(did: String): Int = get(did, 913) {
        CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP().apply {
            level = it.batteryLevel; usbCharging = it.usbCharging
        }
    }

    /** Reply 33151. */
    fun getSimState(did: String): Int = get(did, 33151) {
        CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP().apply {
            result = 0; signalLevel = 4; simOperator = 46000; iccid = "8900000000000000000"
        }
    }

    /** Reply 1138. */
    fun getDeviceTimeZone(did: String): Int = get(did, 1138) {
        CMD.IOCTRL_USER_IPCAM_GET_TIMEZONE.IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP().apply {
            timeZone = it.timeZone
        }
    }

    /** Reply 1140. */
    fun setDeviceTimeZone(did: String, timeZone: Int, timeStr: ByteArray, localUtc: Int, dstOn: Int): Int =
        set(did, 1140, {
            it.timeZone = timeZone
            it.timeStr = String(timeStr).trimEnd('\u0000')
            it.localUtc = localUtc
            it.dstOn = dstOn
        }) { CMD.IOTYPE_USER_IPCAM_SET_TIMEZONE.IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP() }

    /** Reply 833. */
    fun getApWifiList(did: String): Int = get(did, 833) {
        CMD.IOTYPE_USER_IPCAM_LISTWIFIAP.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP().apply {
            stWifiAp = ArrayList(it.wifiAps); number = it.wifiAps.size
        }
    }

    /** Joins a network the camera sees; reply 835 (result -1 for an unknown network). */
    fun setDeviceWifi(did: String, ssid: String, pwd: String, mode: Byte, enctype: Byte): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val known = cam.wifiAps.any { it.ssid == ssid }
        if (known) cam.wifiSsid = ssid
        return reply(link, 835, CMD.IOTYPE_USER_IPCAM_SETWIFI.IOTYPE_USER_IPCAM_SETWIFI_RESP().apply {
            result = if (known) 0 else -1
        })
    }

    fun setDeviceWifi(did: String, ssid: String, pwd: String, mode: Int, enctype: Int): Int =
        setDeviceWifi(did, ssid, pwd, mode.toByte(), enctype.toByte())

    /** Reply 33045; flag 0 restarts, 1 also restores the default settings. */
    fun resetDevice(did: String, flag: Int): Int {
        val link = online(did) ?: return -1
        if (flag == 1) cameras[did] = StandInCamera(did)
        return reply(link, 33045, CMD.IOTYPE_USER_IPCAM_SET_RESET.IOTYPE_USER_IPCAM_SET_RESET_RESP())
    }

    /**
     * Reply 33047: the camera takes the firmware the cloud server publishes, then restarts and logs in
     * again (reply 16), reporting its version from then on; with none published it refuses (result -1).
     */
    fun updateDeviceFlash(did: String): Int {
        val link = online(did) ?: return -1
        val session = link.session
        val firmware = publishedFirmware()
        if (firmware != null) cmdThread.schedule({
            if (link.session != session) return@schedule
            camera(did).firmware = firmware
            deliver(link, 16, CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN().apply { ret = 0 })
        }, 1500, TimeUnit.MILLISECONDS)
        return reply(link, 33047, CMD.IOTYPE_USER_IPCAM_SET_UPGRADE.IOTYPE_USER_IPCAM_SET_UPGRADE_RESP().apply {
            result = if (firmware != null) 0 else -1
        })
    }

    /**
     * The newest firmware the stand-in cloud server publishes ("V1.0.0.7" as 1, 0, 0, 7), asked through the
     * control channel it leaves in the system properties; null when no server runs or none is published.
     */
    private fun publishedFirmware(): IntArray? {
        @Suppress("UNCHECKED_CAST")
        val control = System.getProperties()["standin.cloud.control"] as? BiFunction<String, String, String?>
        val parts = control?.apply("firmware", "")?.trimStart('V')?.split(".")?.map { it.toIntOrNull() ?: return null }
        return parts?.takeIf { it.size == 4 }?.toIntArray()
    }

    /** Empties the card; reply 897. */
    fun formatTf(did: String): Int = set(did, 897, { it.formattedAt = LocalDateTime.now() }) {
        CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP()
    }

    /** Cloud recording on (1) or off for this device; the device does not answer. */
    fun setRecordSwitch(did: String, open: Int): Int {
        camera(did).cloudRecord = open
        return 0
    }

    // ---- recording ----

    /** Reply 787. */
    fun getRecordMode(did: String, flag: Boolean): Int = get(did, 787) {
        CMD.IOCTRL_IPCAM_GETRECORD.IOTYPE_USER_IPCAM_GETRECORD_RESP().apply {
            recordType = it.recordType; timerPlans = it.timerPlanList()
        }
    }

    /** Reply 785. */
    fun setRecordMode(did: String, mode: Int, flag: Boolean): Int = set(did, 785, { it.recordType = mode }) { cam ->
        CMD.IOCTRL_IPCAM_SETRECORD.IOTYPE_USER_IPCAM_SETRECORD_RESP().apply { timerPlans = cam.timerPlanList() }
    }

    /** Reply 33139. */
    fun getTimeRecordPlanList(did: String): Int = get(did, 33139) {
        CMD.IOTYPE_USER_IPCAM_GET_TIMER_PLAN.IOTYPE_USER_IPCAM_GET_TIMER_PLAN_RESP().apply { timerPlans = it.timerPlanList() }
    }

    /** Adds the plan, replacing the one in the same slot (index); reply 33141. */
    fun addTimeRecordPlan(did: String, plan: TimerPlan): Int = set(did, 33141, { cam ->
        cam.timerPlans.removeAll { it.index == plan.index }
        cam.timerPlans.add(copyPlan(plan))
        cam.timerPlans.sortBy { it.index }
    }) {
        CMD.IOTYPE_USER_IPCAM_ADD_TIMER_PLAN.IOTYPE_USER_IPCAM_ADD_TIMER_PLAN_RESP()
    }

    /** Removes the plan in the plan's slot (index); reply 33143 (result -1 when there is none). */
    fun deleteTimeRecordPlan(did: String, plan: TimerPlan): Int {
        val link = online(did) ?: return -1
        val removed = camera(did).timerPlans.removeAll { it.index == plan.index }
        return reply(link, 33143, CMD.IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN.IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN_RESP().apply {
            result = if (removed) 0 else -1
        })
    }

    /** Reply 33043. */
    fun getProtection(did: String): Int = get(did, 33043) {
        CMD.IOTYPE_USER_IPCAM_GET_MDPLAN.IOTYPE_USER_IPCAM_GET_MDPLAN_RESP().apply { protectionList = copyWeek(it.motionPlan) }
    }

    /** Reply 33041. */
    fun setProtection(did: String, list: ArrayList<ArrayList<Protection>>): Int =
        set(did, 33041, { it.motionPlan = copyWeek(list) }) { CMD.IOTYPE_USER_IPCAM_SET_MDPLAN.IOTYPE_USER_IPCAM_SET_MDPLAN_RESP() }

    /** Reply 807. */
    fun getMotionDetect(did: String): Int = get(did, 807) {
        CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP().apply {
            channel = it.motionChannel; sensitivity = it.motionSensitivity
        }
    }

    /** Reply 805. Channel 3 (mains cameras) and 1 (battery cameras) link the alarm sound, reported as 1; 2 unlinks it. */
    fun setMotionDetect(did: String, channel: Int, sensitivity: Int): Int =
        set(did, 805, { it.motionChannel = if (channel == 3) 1 else channel; it.motionSensitivity = sensitivity }) {
            CMD.IOCTRL_USER_IPCAM_SETMOTIONDETECT.IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP().apply {
                this.channel = channel; this.sensitivity = sensitivity
            }
        }

    /** Reply 33217. */
    fun getTFCardRecordStream(did: String): Int = get(did, 33217) {
        CMD.IOTYPE_USER_TFCARD_RECORD_STREAM.IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP().apply { state = it.tfRecordStream }
    }

    /** Reply 33215 with the new value. */
    fun setTFCardRecordStream(did: String, channel: Byte): Int = set(did, 33215, { it.tfRecordStream = channel.toInt() }) {
        CMD.IOTYPE_USER_TFCARD_RECORD_STREAM.IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP().apply { state = it.tfRecordStream }
    }

    // ---- power ----

    /** Reply 1537. */
    fun getWorkMode(did: String): Int = get(did, 1537) {
        CMD.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP().apply {
            workMode = it.workMode; aovFrameSeconds = it.aovFrameSeconds
        }
    }

    /** Reply 1539. */
    fun setWorkMode(did: String, mode: Int): Int = set(did, 1539, { it.workMode = mode }) {
        CMD.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP()
    }

    fun setWorkMode(did: String, mode: Int, aovFrameSeconds: Int): Int =
        set(did, 1539, { it.workMode = mode; it.aovFrameSeconds = aovFrameSeconds }) {
            CMD.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP()
        }

    /** Reply 39238. */
    fun getLcdTimeOut(did: String): Int = get(did, 39238) {
        CMD.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP().apply { timeouts = it.lcdTimeOut }
    }

    /** Reply 39236 with the new value. */
    fun setLcdTimeOut(did: String, timeOut: Int): Int = set(did, 39236, { it.lcdTimeOut = timeOut }) {
        CMD.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP().apply { timeouts = it.lcdTimeOut }
    }

    // ---- sound ----

    /** Reply 33049. */
    fun getDeviceVolume(did: String): Int = get(did, 33049) {
        CMD.IOTYPE_USER_IPCAM_GET_VOLUME.IOTYPE_USER_IPCAM_GET_VOLUME_RESP().apply { audioIn = it.audioIn; audioOut = it.audioOut }
    }

    /** Reply 33051. */
    fun setDeviceVolume(did: String, audioIn: Int, audioOut: Int): Int =
        set(did, 33051, { it.audioIn = audioIn; it.audioOut = audioOut }) {
            CMD.IOTYPE_USER_IPCAM_SET_VOLUME.IOTYPE_USER_IPCAM_SET_VOLUME_RESP()
        }

    /** Reply 33229. */
    fun getDeviceVoice(did: String): Int = get(did, 33229) {
        CMD.IOTYPE_USER_GET_DEVICE_VOICE.IOTYPE_USER_GET_DEVICE_VOICE_RESP().apply { code = it.voiceCode }
    }

    /** Reply 33227. */
    fun setDeviceVoice(did: String, code: String): Int = set(did, 33227, { it.voiceCode = code }) {
        CMD.IOTYPE_USER_SET_DEVICE_VOICE.IOTYPE_USER_SET_DEVICE_VOICE_RESP()
    }

    /** Reply 33167. */
    fun getAlarmSrc(did: String): Int = get(did, 33167) {
        CMD.IOTYPE_USER_GET_ALARM_SRC.IOTYPE_USER_GET_ALARM_SRC_RESP().apply { num = it.alarmSrcNum; selectIndex = it.alarmSrcIndex }
    }

    /** Reply 33169. */
    fun setAlarmSrc(did: String, index: Int): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        val ok = index in 0..cam.alarmSrcNum // 0 none, 1..num a source
        if (ok) cam.alarmSrcIndex = index
        return reply(link, 33169, CMD.IOTYPE_USER_SET_ALARM_SRC.IOTYPE_USER_SET_ALARM_SRC_RESP().apply {
            result = if (ok) 0 else -1; state = cam.alarmSrcIndex
        })
    }

    /** Pairs the doorbell's chime; reply 33235. */
    fun setDoorBeeBellId(did: String): Int = set(did, 33235, { it.bellPaired = 1 }) {
        CMD.IOTYPE_USER_SET_BELL_ID.IOTYPE_USER_SET_BELL_ID_RESP()
    }

    // ---- detection ----

    /** Reply 1545 for the main lens (channel 0), 1801 for the second. */
    fun getPersonDetect(did: String, channel: Int): Int {
        val lens = if (channel == 0) 0 else 1
        return if (lens == 0) get(did, 1545) {
            CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP().apply { result = it.personDetect[0] }
        } else get(did, 1801) {
            CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF_RESP().apply { result = it.personDetect[1] }
        }
    }

    /** Reply 1553 (main lens) or 1809. */
    fun setPersonDetect(did: String, channel: Int, onOff: Int): Int {
        val lens = if (channel == 0) 0 else 1
        return if (lens == 0) set(did, 1553, { it.personDetect[0] = onOff }) {
            CMD.IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF_RESP()
        } else set(did, 1809, { it.personDetect[1] = onOff }) {
            CMD.IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF_RESP()
        }
    }

    /** Reply 1541 (main lens) or 1797. */
    fun getPersonOsd(did: String, channel: Int): Int {
        return if (channel == 0) get(did, 1541) {
            CMD.IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF_RESP().apply { result = it.personOsd[0] }
        } else get(did, 1797) {
            CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP().apply { result = it.personOsd[1] }
        }
    }

    /** Reply 1543 (main lens) or 1799. */
    fun setPersonOsd(did: String, channel: Int, onOff: Int): Int {
        return if (channel == 0) set(did, 1543, { it.personOsd[0] = onOff }) {
            CMD.IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF_RESP()
        } else set(did, 1799, { it.personOsd[1] = onOff }) {
            CMD.IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF_RESP()
        }
    }

    /** Reply 1559. */
    fun getFaceDetect(did: String): Int = get(did, 1559) {
        CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP().apply { result = it.faceDetect }
    }

    /** Reply 1561. */
    fun setFaceDetect(did: String, onOff: Int): Int = set(did, 1561, { it.faceDetect = onOff }) {
        CMD.IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF_RESP()
    }

    /** Reply 1555. */
    fun getFaceOsd(did: String): Int = get(did, 1555) {
        CMD.IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF_RESP().apply { result = it.faceOsd }
    }

    /** Reply 1557. */
    fun setFaceOsd(did: String, onOff: Int): Int = set(did, 1557, { it.faceOsd = onOff }) {
        CMD.IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF.IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF_RESP()
    }

    /** Reply 1813. */
    fun getLinkMoveTrackerMode(did: String): Int = get(did, 1813) {
        CMD.IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF_RESP().apply { result = it.linkMove }
    }

    /** Reply 1811. */
    fun setLinkMoveTrackerMode(did: String, onOff: Int): Int = set(did, 1811, { it.linkMove = onOff }) {
        CMD.IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF_RESP()
    }

    /** Reply 33147. */
    fun getMoveTrackerMode(did: String): Int = get(did, 33147) {
        CMD.IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS.IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS_RESP().apply {
            status = it.moveTracker
        }
    }

    /** Reply 33149. */
    fun setMoveTrackerMode(did: String, onOff: Int, autoZoom: Byte): Int =
        set(did, 33149, { it.moveTracker = onOff; it.autoZoom = autoZoom.toInt() }) {
            CMD.IOTYPE_USER_IPCAM_SET_FLOW_MOTION.IOTYPE_USER_IPCAM_SET_FLOW_MOTION_STATUS_RESP()
        }

    /** Reply 33201. */
    fun getSIoctrlAIState(did: String): Int = get(did, 33201) {
        CMD.IOTYPE_USER_AI_STATE_REQ.IOTYPE_USER_SET_GET_AI_STATE_RESP().apply { result = it.aiState }
    }

    /** Reply 33203 with the new state. */
    fun setSIoctrlAIState(did: String, state: Int): Int = set(did, 33203, { it.aiState = state }) {
        CMD.IOTYPE_USER_AI_STATE_REQ.IOTYPE_USER_SET_GET_AI_STATE_RESP().apply { result = it.aiState }
    }

    // ---- lights ----

    /** Reply 1290. */
    fun getLedStatus(did: String): Int = get(did, 1290) {
        CMD.IOCTRL_GET_LED_STATE.IOCTRL_GET_LED_STATE_RESP().apply { status = it.ledStatus }
    }

    /** Reply 1292 with the new state. */
    fun setLedStatus(did: String, state: Int): Int = set(did, 1292, { it.ledStatus = state }) {
        CMD.IOCTRL_SET_LED_STATE.IOTRL_SET_LED_STATE_RESP().apply { status = it.ledStatus }
    }

    fun setLedStatus(did: String, state: Byte): Int = setLedStatus(did, state.toInt())

    /** Reply 33125. */
    fun getDoubleLight(did: String): Int = get(did, 33125) {
        CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP().apply {
            mode = it.lightMode; isOpenDimLight = it.dimLight != 0; supportDimLight = true
        }
    }

    /** Reply 33127. */
    fun setDoubleLight(did: String, mode: Int, enDmLight: Byte): Int =
        set(did, 33127, { it.lightMode = mode; it.dimLight = enDmLight.toInt() and 1 }) { // 0x81 dim light on, 0x80 or 0 off
            CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP()
        }

    /** Reply 33185. */
    fun getRoadLamp(did: String): Int = get(did, 33185) {
        CMD.IOTYPE_USER_GET_ROAD_LAMP_TIME.IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP().apply { protectionList = copyWeek(it.lampPlan) }
    }

    /** Reply 33187. */
    fun setRoadLamp(did: String, list: ArrayList<ArrayList<Protection>>): Int =
        set(did, 33187, { it.lampPlan = copyWeek(list) }) { CMD.IOTYPE_USER_SET_ROAD_LAMP_TIME.IOTYPE_USER_SET_ROAD_LAMP_TIME_RESP() }

    /** Reply 33189. */
    fun getRoadLampHighLight(did: String): Int = get(did, 33189) {
        CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP().apply {
            mode = it.lampMode; brightnessPer = it.lampHighPercent
        }
    }

    /** Reply 33191. */
    fun setRoadLampHighLight(did: String, mode: Int, percent: Byte): Int =
        set(did, 33191, { it.lampMode = mode; it.lampHighPercent = percent.toInt() and 0xff }) {
            CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP()
        }

    /** Reply 33193. */
    fun getRoadLampLowLight(did: String): Int = get(did, 33193) {
        CMD.IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT.IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT_RESP().apply {
            mode = it.lampLowMode; brightnessPer = it.lampLowPercent
        }
    }

    /** Reply 33195. */
    fun setRoadLampLowLight(did: String, mode: Int, percent: Byte): Int =
        set(did, 33195, { it.lampLowMode = mode; it.lampLowPercent = percent.toInt() and 0xff }) {
            CMD.IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT.IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT_RESP()
        }

    // ---- pictures ----

    /** Reply 33165 with the pictures last set. */
    fun getDevicePic(did: String, seq: Int): Int = get(did, 33165) {
        CMD.IOTYPE_USER_GET_SCREEN_PIC.IOTYPE_USER_GET_SCREEN_PIC_RESP().apply {
            width = it.picWidth; height = it.picHeight
            picLength = it.picLength.copyOf(); picData = it.picData.copyOf()
        }
    }

    /** Stores up to five pictures (picLength gives each one's size in data); reply 33163. */
    fun setDevicePic(did: String, seq: Int, width: Int, height: Int, picLength: IntArray, data: ByteArray): Int =
        set(did, 33163, {
            it.picSeq = seq; it.picWidth = width; it.picHeight = height
            it.picLength = picLength.copyOf(5); it.picData = data.copyOf()
        }) { CMD.IOTYPE_USER_SET_SCREEN_PIC.IOTYPE_USER_SET_SCREEN_PIC_RESP() }

    // ---- pets ----

    /** Reply 33173. */
    fun getPetTrackSwitch(did: String): Int = get(did, 33173) {
        CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP().apply { state = it.petTrack }
    }

    /** Reply 33175 with the new state. */
    fun setPetTrackSwitch(did: String, state: Int): Int = set(did, 33175, { it.petTrack = state }) {
        CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP().apply { this.state = it.petTrack }
    }

    /** Reply 33181. */
    fun getPetLedSwitch(did: String): Int = get(did, 33181) {
        CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP().apply { state = it.petLed }
    }

    /** Reply 33183 with the new state. */
    fun setPetLedSwitch(did: String, state: Int): Int = set(did, 33183, { it.petLed = state }) {
        CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP().apply { this.state = it.petLed }
    }

    /** Feeds one portion now; reply 33205. */
    fun handPetFood(did: String): Int = get(did, 33205) {
        CMD.IOTYPE_USER_FEED_PET_MANUAL.IOTYPE_USER_FEED_PET_MANUAL_RESP()
    }

    /** Reply 33213 with the filled slots. */
    fun getFeedPetPlan(did: String): Int = get(did, 33213) {
        CMD.IOTYPE_USER_FEED_PET_PLAN.IOTYPE_USER_GET_FEED_PET_PLAN_RESP().apply { feedPetPlanNodeList = it.feedPlanNodes() }
    }

    /** Stores the five 8-byte slots; reply 33211. */
    fun setFeedPetPlan(did: String, list: MutableList<ByteArray>): Int = set(did, 33211, { cam ->
        for (i in 0 until 5) cam.feedPlan[i] = list.getOrNull(i)?.copyOf(8) ?: ByteArray(8)
    }) { CMD.IOTYPE_USER_FEED_PET_PLAN.IOTYPE_USER_SET_FEED_PET_PLAN_RESP() }

    // ---- internals ----

    internal fun camera(did: String) = cameras.getOrPut(did) { StandInCamera(did) }

    private fun link(did: String) = links.getOrPut(did) { Link(did) }

    /**
     * The link of a device that is connected or connecting, or null: a device never connected (or
     * disconnected) does not answer. Commands sent while it connects are answered once it is up.
     */
    private fun online(did: String): Link? {
        val status = devices[did]?.status ?: return null
        if (status != ConnectStatus.CONNECT_SUCCESS && status != ConnectStatus.CONNECT_ONLINE && status != ConnectStatus.CONNECTING) {
            return null
        }
        val link = link(did)
        link.workedAt = System.currentTimeMillis()
        if (status == ConnectStatus.CONNECT_ONLINE) {
            // a sleeping battery camera wakes for the command
            val session = link.session
            cmdThread.schedule({
                val device = devices[did]
                if (link.session != session || device?.status != ConnectStatus.CONNECT_ONLINE) return@schedule
                device.status = ConnectStatus.CONNECT_SUCCESS
                notifyConnect(link, ConnectStatus.CONNECT_SUCCESS, true)
                doze(link, session)
            }, 100, TimeUnit.MILLISECONDS)
        }
        return link
    }

    /** A battery camera left without commands or streams for SLEEP_MS falls asleep: CONNECT_ONLINE. */
    private fun doze(link: Link, session: Int) {
        if (devices[link.did]?.isLowDevice != true) return
        cmdThread.schedule({
            val device = devices[link.did]
            if (link.session != session || device?.status != ConnectStatus.CONNECT_SUCCESS) return@schedule
            val idle = System.currentTimeMillis() - link.workedAt
            if (link.liveOn || link.liveDataOn || link.playbackDataOn || idle < SLEEP_MS) return@schedule doze(link, session)
            device.status = ConnectStatus.CONNECT_ONLINE
            notifyConnect(link, ConnectStatus.CONNECT_ONLINE, false)
        }, SLEEP_MS, TimeUnit.MILLISECONDS)
    }

    private fun isUp(did: String): Boolean {
        val status = devices[did]?.status
        return status == ConnectStatus.CONNECT_SUCCESS || status == ConnectStatus.CONNECT_ONLINE
    }

    private fun lenses(did: String): Int = when (devices[did]?.cameraMode) {
        Device.CameraMode.Double, Device.CameraMode.Xc00Double -> 2
        Device.CameraMode.FakeThree, Device.CameraMode.RealThree -> 3
        Device.CameraMode.FakeFive -> 5
        else -> 1
    }

    private fun get(did: String, code: Int, build: (StandInCamera) -> Any): Int {
        val link = online(did) ?: return -1
        return reply(link, code, build(camera(did)))
    }

    private fun set(did: String, code: Int, change: (StandInCamera) -> Unit, build: (StandInCamera) -> Any): Int {
        val link = online(did) ?: return -1
        val cam = camera(did)
        synchronized(cam) { change(cam) }
        return reply(link, code, build(cam))
    }

    private fun reply(link: Link, code: Int, resp: Any): Int {
        val session = link.session
        cmdThread.schedule({ deliverWhenUp(link, session, code, resp) }, REPLY_MS, TimeUnit.MILLISECONDS)
        return 0
    }

    /** Delivers once the link is up; a reply of a session that has since ended is dropped. */
    private fun deliverWhenUp(link: Link, session: Int, code: Int, resp: Any) {
        if (link.session != session) return
        when {
            isUp(link.did) -> deliver(link, code, resp)
            devices[link.did]?.status == ConnectStatus.CONNECTING ->
                cmdThread.schedule({ deliverWhenUp(link, session, code, resp) }, 50, TimeUnit.MILLISECONDS)
        }
    }

    private fun deliver(link: Link, code: Int, resp: Any) {
        for (callBack in link.cmdCallBacks) {
            try {
                callBack.onCmdCall(link.did, code, resp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun notifyConnect(link: Link, status: ConnectStatus, reConnect: Boolean) {
        val callBack = link.connectCallBack ?: return
        try {
            callBack.onConnectStatus(link.did, status, reConnect)
            callBack.onConnectCallBack(link.did, status, 0, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playControl(command: Int, result: Int) =
        CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP().apply {
            this.command = command; this.result = result
        }

    private fun stopStreams(link: Link) {
        link.liveOn = false
        link.liveDataOn = false
        link.playing = null
        link.playbackDataOn = false
        link.downloadCancelled = true
    }

    private fun copyPlan(plan: TimerPlan) = TimerPlan().apply {
        index = plan.index; startHour = plan.startHour; startMin = plan.startMin; endHour = plan.endHour; endMin = plan.endMin
    }

    private fun copyWeek(list: List<List<Protection>>): ArrayList<ArrayList<Protection>> =
        ArrayList(list.map { day ->
            ArrayList(day.map { p -> Protection().apply { value = p.value } })
        })

    private fun dateTimeOf(t: STimeDay): LocalDateTime? = runCatching {
        LocalDateTime.of(t.year.toInt(), t.month.toInt(), t.day.toInt(), t.hour.toInt(), t.minute.toInt(), t.second.toInt())
    }.getOrNull()

    private fun downloadSize(rec: StandInCamera.Recording) = rec.seconds * DOWNLOAD_BYTES_PER_SECOND

    /** Blank MPEG-TS: packets of 188 bytes, each starting with the sync byte. */
    private fun tsBlock(size: Int) = ByteArray(size).also { b ->
        var i = 0
        while (i < size) {
            b[i] = 0x47; if (i + 1 < size) b[i + 1] = 0x1f; if (i + 2 < size) b[i + 2] = 0xff.toByte()
            i += 188
        }
    }

    // ---- frames ----

    private fun ensureFrames(link: Link) {
        synchronized(link) {
            if (link.frameTask == null || link.frameTask!!.isDone) {
                link.frameTask = frameThread.scheduleAtFixedRate({ frameTick(link) }, 0, FRAME_MS, TimeUnit.MILLISECONDS)
            }
        }
    }

    private fun frameTick(link: Link) {
        try {
            val now = System.currentTimeMillis()
            synchronized(link) {
                // Nothing left to stream (or the link was removed): the task ends until the next start.
                if (links[link.did] !== link || (!link.liveOn && link.playing == null)) {
                    link.frameTask?.cancel(false)
                    link.frameTask = null
                    return
                }
            }
            if (now < link.lagUntil || !isUp(link.did)) return
            val second = link.tick % (1000 / FRAME_MS) == 0L
            link.tick++
            if (link.liveOn && link.liveDataOn) liveTick(link, now, second)
            link.playing?.let { playbackTick(link, it, second) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun liveTick(link: Link, now: Long, second: Boolean) {
        val (w, h) = when (link.resolution) {
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH -> 1920 to 1080
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE -> 1280 to 720
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_LOW -> 640 to 360
        }
        val pts = camera(link.did).deviceSeconds(LocalDateTime.now())
        val sinks = ArrayList<Pair<Int, MediaInterface>>()
        link.mediaInterfaces.forEachIndexed { ch, mi -> if (mi != null) sinks.add(ch to mi) }
        link.nvrViews.forEachIndexed { ch, view -> if (view != null) sinks.add(ch to view.videoRender) }
        val channels = maxOf(1, (sinks.maxOfOrNull { it.first } ?: 0) + 1)
        for (ch in 0 until channels) {
            val frame = liveFrame(w, h, pts, ch)
            sinks.filter { it.first == ch }.forEach { it.second.onLiveFrame(frame) }
            if (ch == 0) link.liveDataCallBack?.onLiveData(frame)
            link.videoDataCallBack?.apply {
                onVideoDataComeCall(link.did, ch)
                onVideoDataComeCallBack(frame.buffer)
                if (link.soundOn) onAudioDataComeCall(link.did, ch)
            }
            if (second) {
                val kbs = frame.AVFrameLen * 8f * (1000 / FRAME_MS) / 1000f
                link.liveInfoCallBack?.onLiveInfoCall(link.did, ch, (1000 / FRAME_MS).toInt(), kbs, 1)
            }
        }
        if (second) {
            link.livePtsCallBack?.onLivePts(pts)
            if (now - link.liveStartedAt < 1000 + FRAME_MS) {
                link.liveInfoCallBack?.onLiveInfoCallBack(link.did, CMD.IOCTRL_MEDIA_INFO().apply {
                    width = w; height = h; displayWidthRatio = 16 shl 12; displayHeightRatio = 9 shl 12
                })
            }
        }
    }

    private fun playbackTick(link: Link, rec: StandInCamera.Recording, second: Boolean) {
        if (!link.playbackDataOn) return
        val cam = camera(link.did)
        val offset = link.playOffsetMs
        if (offset >= rec.seconds * 1000L) {
            link.playing = null
            deliver(link, 795, playControl(7, 0))
            return
        }
        val at = rec.start.plusNanos(offset * 1_000_000)
        val frame = PlayBackAVFrame().apply {
            buffer = blank(1280, 720)
            AVFrameLen = buffer.size
            AVFrameFlag = 0
            VFrameType = LiveAVFrame.P2PKIT_VFRAME_I
            AVFramePTS = cam.deviceSeconds(at)
            msAVFramePTS = (offset % 1000).toInt()
        }
        link.playBackMediaInterface?.onPlayBackFrame(frame)
        link.playbackMediaInterfaces.forEach { it.onPlayBackFrame(frame) }
        if (second) {
            val low = devices[link.did]?.isLowDevice == true
            val stamp = if (low) frame.AVFramePTS.toLong() else offset
            link.timeStampCallBacks.forEach {
                it.onPlayBackTimeStampCall(stamp)
                it.onPlayBackTimeStampCallBack(link.did, stamp, false)
            }
        }
        link.playOffsetMs = offset + FRAME_MS
    }

    private fun liveFrame(w: Int, h: Int, pts: Int, ch: Int) = LiveAVFrame().apply {
        buffer = blank(w, h)
        AVFrameLen = buffer.size
        VFrameType = LiveAVFrame.P2PKIT_VFRAME_I
        AVCodecID = 0x4e
        AVFramePTS = pts
        channel = ch
    }

    /** A blank picture: "BLNK", then width and height (little-endian), which the native stand-in reads. */
    private fun blank(w: Int, h: Int): ByteArray =
        ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put("BLNK".toByteArray()).putInt(w).putInt(h).array()
}
