/*
 * Runs a multi-camera live view. It keeps the shown device list in mData, saves it per user in
 * SharedPreferences and trims it against the Room device table. It connects each device through
 * the P2P SDK and starts a stream once a device is connected, logged in and has a view bound.
 * connectDevice registers this object as the command, connection, live-info and video callback for
 * each new did, and addLiveMediaInterface binds a MediaInterface. Whichever comes last of login
 * success, connect success (low-power devices) or view binding starts the stream. SDK events are
 * forwarded to the single ConnectObserver and to the LiveData fields, and releaseAllDev undoes the
 * registrations and clears both tracking maps.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ixroto.base.bean.LiveDevList
import com.ixroto.base.bean.Login
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toObject
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.bean.LiveDevInfo
import com.ixroto.live.bean.LiveDevs
import com.ixroto.live.view.FourLiveView
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE
import ppcs.sdk.cmd.CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
import ppcs.sdk.cmd.CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class FourLiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, LiveInfoCallBack,
    VideoDataComeCallBack {

    /**
     * Live device list currently shown; readLocalData fills it through refreshLiveDevs and
     * saveCurrLiveDevs persists it.
     */
    val mData: MutableLiveData<List<LiveDevInfo>> by lazy {
        MutableLiveData()
    }

    /**
     * Filled only by getLiveDev from a JSON device list, separately from mData.
     */
    val mMyLiveDevData: MutableLiveData<List<LiveDevInfo>> by lazy {
        MutableLiveData()
    }

    val mLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val mError: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    /**
     * Set true by startPlayVoice and false by stopPlayVoice, which stopAllAction also calls.
     */
    val mPlaySound: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Set true by startTalk and false by stopTalk, even when stopping the SDK audio throws.
     */
    val mOpenTalk: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val mHpPtz: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Receiver for per-device SDK events. onConnectStatus is always delivered through a coroutine
     * on Dispatchers.Main. The battery and SIM methods are called straight from onCmdCall and
     * onKbsLiveData from onLiveInfoCall, on whatever thread the SDK uses.
     */
    interface ConnectObserver {
        fun onConnectStatus(deviceState: DeviceState)
        fun onBatteryInfoLiveData(did: String, batteryInfo: IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP)
        fun onSimStateLiveData(did: String, simState: IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP)
        fun onKbsLiveData(did: String, kbs: Float)
    }

    /**
     * Only one observer is held; while it is null, connection, battery, SIM and kbs events are
     * dropped.
     */
    var liveDevStateLiveData: ConnectObserver? = null

    private var currentDeviceInfo: DeviceInfo? = null
    var currentFourLiveView: FourLiveView? = null

    /**
     * Devices handed to connectDevice, at most one per did; startAllLive, stopAllLive and
     * releaseAllDev iterate this list.
     */
    private val mDevInfo = mutableListOf<DeviceInfo>()
    /**
     * View bound per did; only the first MediaInterface for a did is kept until releaseAllDev
     * removes it.
     */
    private val mDevView = hashMapOf<String, MediaInterface>()
    /**
     * Read once per ViewModel; with nothing stored, a Login with every field empty is used instead
     * of parsing.
     */
    private val loginInfo by lazy {
        val json = SharedPreferencesUtil.getString("login")
        if (json.isEmpty()) {
            Login("", "", "", "", "", "")
        } else {
            json.toObject(Login::class.java)
        }
    }
    private val p2pSDK: P2pSDK by lazy { P2pSDK.getInstance() }
    val getPtzInfoLiveData: MutableLiveData<IOTYPE_GET_PTZ_INFO_RESP> by lazy {
        MutableLiveData()
    }

    fun getCurrentDeviceInfo(): DeviceInfo? {
        return currentDeviceInfo
    }

    fun setCurrentDeviceInfo(info: DeviceInfo?) {
        currentDeviceInfo = info
    }

    /**
     * An empty string leaves mMyLiveDevData unchanged, as does a parse that yields null. A 4G
     * device whose getSimCirClip returns -1 is dropped; a non-4G device is always kept.
     */
    fun getLiveDev(devList: String) {
        if (devList.isNotEmpty()) {
            val devs = Gson().fromJson<LiveDevList>(devList, LiveDevList::class.java)
            if (devs != null) {
                // 4G devices are kept only while their SIM state is known
                mMyLiveDevData.value =
                    devs.devs.filter { it.iS4g && DeviceTempCache.getSimCirClip(it.did) >= 0 || !it.iS4g }
                        .map { LiveDevInfo(it) }.toMutableList()
            }
        }
    }

    /**
     * Restores the saved list, keeping only entries whose did still exists among the Room
     * DeviceInfo rows. For example, with 4 saved and 3 matched, mData gets the 3 and, since 3 < 4,
     * the shorter list is written back. refreshLiveDevs assigns LiveData.value, which LiveData
     * allows only on the main thread, so onSelect has to arrive there.
     */
    fun readLocalData() {
        val data = SharedPreferencesUtil.getString(saveLiveDevSpKey)
        LogUtils.e(">>>dev localLiveDevs: $data")
        if (data.isNotEmpty()) {
            val devs = Gson().fromJson(
                data,
                LiveDevs::class.java
            )
            if (devs != null) {
                val size = devs.devs.size
                RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
                    override fun onSelect(deviceList: List<DeviceInfo>) {
                        LogUtils.e(">>>dev " + "onSelect size:${deviceList.size}" + " result:${deviceList.toJson()}")
                        val filterDevs = devs.devs.filter {
                            deviceList.any { i ->
                                i.did == it.devInfo.did
                            }
                        }
                        LogUtils.e(">>>dev " + "any result: ${filterDevs.toJson()}")
                        refreshLiveDevs(filterDevs.toMutableList())
                        // saveCurrLiveDevs reads mData, so it must run after refreshLiveDevs has
                        // stored the filtered list.
                        if (filterDevs.size < size) {
                            saveCurrLiveDevs()
                        }
                    }
                })
            }
        }
    }

    /**
     * A null or empty mData is not written, so the previously stored list stays in
     * SharedPreferences in that case.
     */
    fun saveCurrLiveDevs() {
        val data = mData.value
        if (data?.isNotEmpty() == true) {
            val liveDevs = LiveDevs(data.toList())
            SharedPreferencesUtil.putString(saveLiveDevSpKey, liveDevs.toJson())
        }
    }

    fun refreshLiveDevs(liveDevs: List<LiveDevInfo>) {
        mData.value = liveDevs
    }

    /**
     * Per-user key built from the lazily loaded login uid.
     */
    private val saveLiveDevSpKey by lazy {
        "liveDevs_uid_${loginInfo.uid}"
    }

    /**
     * Runs action only for a non-empty did not yet tracked, so a repeated connectDevice call for
     * the same did does not connect twice.
     */
    private fun addDevInfo(dev: DeviceInfo, action: (DeviceInfo) -> Unit) {
        val devDid = dev.did
        if (devDid.isEmpty()) {
            return
        }
        val any = mDevInfo.map { it.did }.any { it == dev.did }
        if (!any) {
            mDevInfo.add(dev)
            action(dev)
        }
    }

    /**
     * Same rule for views: action runs only on the first binding of a non-empty did.
     */
    private fun addDevView(did: String, mediaInterface: MediaInterface, action: () -> Unit) {
        if (did.isEmpty()) {
            return
        }
        if (mDevView[did] == null) {
            mDevView[did] = mediaInterface
            action()
        }
    }

    /**
     * Returns the first tracked DeviceInfo with this did, or null when none is tracked.
     */
    private fun getDevInfoByDid(did: String): DeviceInfo? {
        val devInfo = mDevInfo.filter { it.did == did }
        return if (devInfo.isNotEmpty()) {
            mDevInfo.filter { it.did == did }[0]
        } else {
            null
        }
    }

    /**
     * Builds an SDK Device from each new DeviceInfo, connects it and registers this object for all
     * four callback kinds under its did.
     */
    fun connectDevice(deviceInfos: List<DeviceInfo>) {
        deviceInfos.forEach { info ->
            LogUtils.e(">>>dev " + "pre connectDevice ${info.did}")
            addDevInfo(info) { dev ->
                LogUtils.e(">>>dev " + "connectDevice ${dev.did}")
                val device = Device()
                device.did = dev.did
                device.pwd = dev.pwd
                device.type = dev.devType
                device.isShareDevice = dev.isSharedDev
                device.connectMode = DeviceUtil.getConnectMode(dev.did, dev.devType)
                // userId is the stored uid after aesDecrypt and safeToInt.
                device.userId = loginInfo.uid.aesDecrypt("AES_KEY_PLACEHOLDER").safeToInt()
                device.isLowDevice = DeviceUtil.isLowPowerDevice(dev.devType)
                p2pSDK.connect(device)
                p2pSDK.setCmdCallBack(
                    dev.did,
                    this
                )
                p2pSDK.setDeviceConnectCallBack(
                    dev.did,
                    this
                )
                p2pSDK.setLiveInfoCallBack(
                    dev.did,
                    this
                )
                p2pSDK.setVideoDataComeCallBack(
                    dev.did,
                    this
                )
            }
        }
    }

    /**
     * Binds the view and, only on the first binding for this did, hands it to the SDK and may
     * start the stream.
     */
    fun addLiveMediaInterface(did: String, mediaInterface: MediaInterface) {
        addDevView(
            did, mediaInterface
        ) {
            setLiveMediaInterface(did, mediaInterface)
        }
    }

    /**
     * Does nothing for a did not in mDevInfo. With a view, it binds it and reports CONNECTING.
     * Whether or not a view is given, the stream starts at once if the SDK device already reports
     * connect success and login success. Otherwise the later login (16) or connect callback starts
     * it.
     */
    private fun setLiveMediaInterface(did: String, mediaInterface: MediaInterface?) {
        getDevInfoByDid(did)?.let {
            if (mediaInterface != null) {
                LogUtils.e(">>>dev " + "setLiveMediaInterface $did")
                p2pSDK.setMediaInterface(did, mediaInterface)
                // Reported even for an already connected device; onVideoDataComeCall or
                // onAudioDataComeCall later reports CONNECT_SUCCESS.
                updateDeviceInfoConnectStatue(did, DeviceConnectCallBack.ConnectStatus.CONNECTING)
            }
            val device = p2pSDK.getDevice(did) //获取连接成功的设备
            device?.let {
                if (device.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS
                    &&
                    device.loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS
                ) {
                    startLive(device)
                }
            }
        }
    }

    /**
     * Requests all stream types at the given resolution, low by default. Low-power devices also
     * get the device password as bytes; other devices get null. startLiveData is called after the
     * live request in both cases.
     */
    private fun startLive(
        device: Device,
        liveMode: IOCTRL_LIVE.StreamResolution = IOCTRL_LIVE.StreamResolution.STREAM_LOW
    ) {
        if (DeviceUtil.isLowPowerDevice(device.type)) {
            p2pSDK.startLive(
                device.did,
                liveMode,
                IOCTRL_LIVE.StreamType.SIO_TYPE_ALL,
                0,
                device.pwd.encodeToByteArray()
            )
        } else {
            p2pSDK.startLive(
                device.did, liveMode, IOCTRL_LIVE.StreamType.SIO_TYPE_ALL, 0,
                null
            )
        }
        p2pSDK.startLiveData(device.did)
    }

    /**
     * stopData defaults to false, so stopAllLiveAction stops the live request but not the data
     * flow.
     */
    private fun stopLive(did: String, stopData: Boolean = false) {
        p2pSDK.stopLive(did)
        if (stopData) {
            p2pSDK.stopLiveData(did)
        }
    }

    /**
     * Re-runs setLiveMediaInterface for every tracked device using its stored view, or null if
     * none was bound.
     */
    fun startAllLive() {
        mDevInfo.forEachIndexed { index, deviceInfo ->
            val device = Device()
            device.did = deviceInfo.did
            device.pwd = deviceInfo.pwd
            device.type = deviceInfo.devType
            device.isShareDevice = deviceInfo.isSharedDev
            device.connectMode = DeviceUtil.getConnectMode(deviceInfo.did, deviceInfo.devType)
            setLiveMediaInterface(device.did, mDevView[device.did])
        }
    }

    /**
     * Without an argument it acts on currentDeviceInfo's did, or on an empty did when none is set.
     */
    fun stopAllLiveAction(did: String = getCurrDevDid()) {
        stopAllAction(did)
        stopLive(did)
    }

    fun stopAllLive() {
        mDevInfo.forEach {
            stopAllLiveAction(it.did)
        }
    }

    /**
     * Devices are collected first and removed after the loop, because removing from mDevInfo
     * inside its own forEach would throw ConcurrentModificationException.
     */
    fun releaseAllDev() {
        val removes = mutableListOf<DeviceInfo>()
        mDevInfo.forEach {
            stopAllLiveAction(it.did)
            releaseDev(it.did, it.devType)
            mDevView.remove(it.did)
            removes.add(it)
        }
        removes.forEach {
            mDevInfo.remove(it)
        }
    }

    /**
     * Clears all four callbacks for the did. Only low-power devices are also disconnected and
     * removed from the SDK.
     */
    private fun releaseDev(did: String, type: String?) {
        p2pSDK.setDeviceConnectCallBack(did, null)
        p2pSDK.removeCallBack(did, this)
        p2pSDK.setLiveInfoCallBack(did, null)
        p2pSDK.setVideoDataComeCallBack(did, null)
        if (DeviceUtil.isLowPowerDevice(type)) {
            p2pSDK.disConnect(did)
            p2pSDK.removeConnect(did)
        }
    }

    fun getCurrDevDid(): String {
        return currentDeviceInfo?.did ?: ""
    }

    fun isWithBattery(did: String) {
        p2pSDK.getDevice(did)
    }

    fun getDeviceInfo(did: String) {
        p2pSDK.getDeviceInfo(did)
    }

    /**
     * Asks only when the SDK knows the device and its type has a battery; the reply arrives in
     * onCmdCall as cmdType 913.
     */
    fun getBattery(did: String) {
        p2pSDK.getDevice(did)?.let {
            if (DeviceUtil.isWithBattery(it.type)) {
                p2pSDK.getBattryValue(did)
            }
        }
    }

    /**
     * Asks only for LTE device types; the reply arrives in onCmdCall as cmdType 33151.
     */
    fun getSim(did: String) {
        val device = p2pSDK.getDevice(did)
        if (device != null) {
            if (DeviceUtil.isLTE(device.type)) {
                p2pSDK.getSimState(did)
            }
        }
    }

    /**
     * Does nothing when the SDK has no such device or its type hides PTZ; otherwise it sends the
     * move byte with the fixed arguments 0, 3, 0.
     */
    fun ptz(did: String = getCurrDevDid(), ptz: Byte) {
        val device = p2pSDK.getDevice(did)
        if (device != null) {
            if (DeviceUtil.shouldHindPtz(device.type)) {
                return
            }
            p2pSDK.ptz(did, ptz, 0, 3, 0)
        }
    }

    /**
     * Stops sound playback and talk for one did, updating mPlaySound and mOpenTalk.
     */
    fun stopAllAction(did: String = getCurrDevDid()) {
        stopPlayVoice(did)
        stopTalk(did)
    }

    fun openHpPtz(open: Boolean = false) {
        mHpPtz.value = open
    }

    fun startPlayVoice(did: String = getCurrDevDid()) {
        p2pSDK.playSound(did)
        mPlaySound.value = true
    }

    fun stopPlayVoice(did: String = getCurrDevDid()) {
        p2pSDK.stopSound(did)
        mPlaySound.value = false
    }

    fun startTalk(did: String = getCurrDevDid()) {
        p2pSDK.startAudioRecord(did)
        p2pSDK.startTalkAudio(did)
        mOpenTalk.value = true
    }

    /**
     * Exceptions from the SDK are swallowed so that mOpenTalk is still set to false.
     */
    fun stopTalk(did: String = getCurrDevDid()) {
        try {
            p2pSDK.stopAudioRecord(did)
            p2pSDK.stopTalkAudio(did)
        } catch (e: Exception) {
        }
        mOpenTalk.value = false
    }

    /**
     * Posts through GlobalScope on Dispatchers.Main, so it can be called from SDK threads. The
     * observer runs later, not before this returns, and the coroutine is not tied to the
     * ViewModel's lifetime.
     */
    private fun updateDeviceInfoConnectStatue(
        did: String,
        connectStatus: DeviceConnectCallBack.ConnectStatus
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            liveDevStateLiveData?.onConnectStatus(DeviceState(did, connectStatus))
        }
    }

    data class DeviceState(
        val did: String,
        val connectStatus: DeviceConnectCallBack.ConnectStatus
    )

    /**
     * Dispatches on cmdType and casts cmd to the response type each branch expects. PTZ info uses
     * postValue, which is allowed from any thread. Battery and SIM replies go straight to the
     * observer.
     */
    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            913 -> {
                val iotypeUserIpcamGetBattryLevelResp =
                    cmd as IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                LogUtils.e(">>>dev did:${did} battryRes:${iotypeUserIpcamGetBattryLevelResp.level}")
                liveDevStateLiveData?.onBatteryInfoLiveData(did, iotypeUserIpcamGetBattryLevelResp)
            }

            33151 -> {
                val iotypeUserIpcamGetIccidStatusResp =
                    cmd as IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP
                LogUtils.e(">>>dev did:${did} signalLevel:${iotypeUserIpcamGetIccidStatusResp.signalLevel.toInt()} simOperator:${iotypeUserIpcamGetIccidStatusResp.simOperator}")
                liveDevStateLiveData?.onSimStateLiveData(did, iotypeUserIpcamGetIccidStatusResp)
            }

            4113 -> {
                getPtzInfoLiveData.postValue(cmd as IOTYPE_GET_PTZ_INFO_RESP)
            }

            // Non-low-power devices start streaming on a login reply with ret 0; low-power devices
            // start from onConnectStatus instead.
            16 -> {
                val ioctrlDevLogin = cmd as IOCTRL_DEV_LOGIN
                LogUtils.e(">>>dev did:${did} loginRes:${ioctrlDevLogin.ret.toInt()}")
                if (!DeviceUtil.isLowPowerDevice(
                        p2pSDK.getDevice(did).type
                    ) &&
                    ioctrlDevLogin.ret == 0
                ) {
                    val device = p2pSDK.getDevice(did)
                    startLive(device)
                }
            }
        }
    }

    /**
     * On CONNECT_SUCCESS only low-power devices start streaming here. Every status, success or
     * not, is forwarded to the observer.
     */
    override fun onConnectStatus(
        did: String,
        status: DeviceConnectCallBack.ConnectStatus,
        reConnect: Boolean
    ) {
        LogUtils.e(">>>dev success:${did} status:${status}")
        when (status) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                val device = p2pSDK.getDevice(did)
                if (DeviceUtil.isLowPowerDevice(device.type)) {
                    startLive(device)
                }
            }

            else -> {
            }
        }
        updateDeviceInfoConnectStatue(did, status)
    }

    override fun onShot(shot: Int, pts: Int) {
    }

    /**
     * Forwards only kbs; ch, pfs and online are ignored.
     */
    override fun onLiveInfoCall(did: String, ch: Int, pfs: Int, kbs: Float, online: Int) {
        liveDevStateLiveData?.onKbsLiveData(did, kbs)
    }

    /**
     * Arrival of video data, like audio below, is what marks a device as connected for the
     * observer.
     */
    override fun onVideoDataComeCall(did: String, ch: Int) {
        updateDeviceInfoConnectStatue(did, DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS)
    }

    override fun onAudioDataComeCall(did: String, ch: Int) {
        updateDeviceInfoConnectStatue(did, DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS)
    }

    /**
     * Set only by getPtzChannelInfo, independently of currentDeviceInfo.
     */
    var currDevInfo: DeviceInfo? = null

    /**
     * With no PTZ info received, the return inside run exits the function and the answer is
     * nowChannel == 0. For the listed Xc00 types the channel byte is ptzChn[nowChannel] of the
     * first entry. For other types it is ptzChn[0] of entry nowChannel. The result is true unless
     * that byte is -1. For example, with 2 entries and nowChannel 3, the byte is 0, so the result
     * is true.
     */
    fun isHavePtz(devType: String, nowChannel: Int = 0): Boolean {
        // 如果订阅了 getPtzInfoLiveData，则先获取 channel，否则直接判断 nowChannel
        val channel = getPtzInfoLiveData.value?.let { ptzInfo ->

            if (DeviceUtil.isXc00Double(devType) || DeviceUtil.isXc00FakeFour(devType) || DeviceUtil.isXc00RealThree(
                    devType
                ) || DeviceUtil.isXc00FakeFive(devType) || DeviceUtil.isXc00FakeThree(devType)
            ) {
                ptzInfo.ptzInfoList[0].ptzChn[nowChannel].also {
                    LogUtils.e("ptzChannel:nowChannel:$nowChannel channel:${it}")
                }
            } else {
                if (nowChannel <= ptzInfo.ptzInfoList.lastIndex) {
                    ptzInfo.ptzInfoList[nowChannel].ptzChn[0].also {
                        LogUtils.e("ptzChannel:nowChannel:$nowChannel channel:${it}")
                    }
                } else {
                    0.toByte() // 如果越界，则默认返回 0
                }
            }
        } ?: run {
            // 如果 `getPtzInfoLiveData` 未获取到数据，则直接判断 nowChannel
            LogUtils.e("ptzChannel:nowChannel:$nowChannel")
            return nowChannel == 0
        }

        // 判断是否为有效的 PTZ 设备
        return channel != (-1).toByte()
    }


    /**
     * Remembers the device and asks for PTZ channels only for types that need it. The reply
     * arrives as cmdType 4113 and fills getPtzInfoLiveData, which isHavePtz reads.
     */
    fun getPtzChannelInfo(deviceInfo: DeviceInfo) {
        currDevInfo = deviceInfo
        if (DeviceUtil.reqPtzChannelInfo(deviceInfo.devType)) {
            p2pSDK.getPtzChannel(deviceInfo.did)
        }
    }
}
