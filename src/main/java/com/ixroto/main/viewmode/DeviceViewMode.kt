/*
 * Holds the home screen's device data: server queries, P2P connections and the cloud and AI
 * service states of each device. HTTP calls go through httpRequest with success, failure and
 * completion lambdas, and dids and user ids are sent AES-encrypted with AES_KEY. connectDevice
 * builds an SDK Device and registers this object as its command and connect callback.
 * onConnectStatus and onCmdCall then publish results to LiveData that the list fragment observes.
 * pendingCloudState holds a record-switch value until its device reports a successful connection.
 */
package com.ixroto.main.viewmode

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.DevCloudState
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.PushInfo
import com.ixroto.base.bean.aiSrList
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.main.dialog.AiAlarmUpgradeDialog
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * The key of every aesEncrypt and aesDecrypt in this file, used for the dids sent to the server
 * and for the stored uid.
 */
private const val AES_KEY = "AES_KEY_PLACEHOLDER"

/**
 * 首页设备列表的数据: the account's devices from the server, their connections to the cameras and
 * the cloud/AI service states shown on each row.
 */
class DeviceViewMode : ViewModel(), CmdCallBack, DeviceConnectCallBack {

    val p2pSdk: P2pSDK by lazy(P2pSdkLoader)
    /**
     * Its uid is stored encrypted and is decrypted with AES_KEY before each use.
     */
    private val loginInfo: Login by lazy(LoginInfoFactory)

    //上次查询到的设备总数
    var listAllCount = 0

    val allDeviceListLiveData by lazy(AllDeviceListLiveDataFactory)
    val deviceSmartServiceState by lazy(DeviceSmartServiceStateFactory)
    val deviceOrderLiveData by lazy(DeviceOrderLiveDataFactory)
    val deviceAlarmOrder by lazy(DeviceAlarmOrderFactory)
    val deviceInfoLiveData by lazy(DeviceInfoLiveDataFactory)

    //设备连接状态
    val deviceStateLiveData by lazy { MutableLiveData<DeviceState>() }

    //设备信息(电量)有更新的did
    val deviceUpdateLiveData by lazy { MutableLiveData<String>() }

    //AI告警升级提示已弹出的设备
    private val aiUpgradeShown = HashSet<String>()

    /**
     * One connection change, posted for each status that onConnectStatus receives.
     */
    data class DeviceState(val did: String, val connectStatus: DeviceConnectCallBack.ConnectStatus)

    class DeviceFunction(val did: String)

    /**
     * 分页查询设备, key 为空时查询全部并保存到数据库
     */
    fun queryDevice(
        page: Int,
        limit: Int,
        token: String,
        onSuccess: (List<DeviceInfo>) -> Unit,
        onFail: (String, String) -> Unit,
        onComplete: () -> Unit,
        key: String = "",
        tabType: String = "0",
        registerDev: Boolean = true
    ) {
        // All values are sent as strings. For example, page 2 with limit 20 sends "page":"2" and
        // "rows":"20" along with key, tabType and token.
        val params = mapOf(
            "page" to page.toString(),
            "rows" to limit.toString(),
            "key" to key,
            "tabType" to tabType,
            "token" to token
        )
        httpRequest({
            HttpClient.api.queryDevPage(params.json())
        }, {
            // A null answer calls nothing, so onSuccess is not run for it.
            it?.let { array -> processDeviceArray(array, key, onSuccess, tabType, registerDev, page) }
        }, { code, msg ->
            handleQueryDeviceError(onFail, onSuccess, code, msg)
        }, {
            // Runs after the success or failure callback. The list fragment re-attaches its table
            // observer and stops refreshing here.
            onComplete()
        })
    }

    /**
     * 注册设备推送, 返回每台设备的推送开关和mid
     */
    fun registerDevList(result: (List<PushInfo>) -> Unit) {
        // The stored devices are read first. An empty table sends a body with no "list" field.
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                val body = JsonObject()
                if (deviceList.isNotEmpty()) {
                    // Each did is encrypted on its own before it is added to the array.
                    body.add("list", JsonArray().apply { deviceList.forEach { add(it.did.aesEncrypt(AES_KEY)) } })
                }
                httpRequest({
                    HttpClient.api.registerDevList(body.toJsonBody())
                }, {
                    it?.let(result)
                }, { _, _ -> }, {})
            }
        })
    }

    /**
     * 查询免打扰: true 时推送告警关闭
     */
    fun queryDisturb(result: (Boolean) -> Unit) {
        httpRequest({
            HttpClient.api.queryDisturb()
        }, {
            // The answer counts as "do not disturb" only when its isDisturb field is the string
            // "1". A null, missing or unparseable answer gives false.
            val disturb = try {
                JsonParser.parseString(it ?: "").asJsonObject.get("isDisturb")?.asString == "1"
            } catch (e: Exception) {
                false
            }
            result(disturb)
        }, { _, _ -> }, {})
    }

    fun updateDisturb(disturb: Boolean, success: () -> Unit, fail: () -> Unit) {
        httpRequest({
            // true is sent as "1" and false as "0".
            HttpClient.api.updateDisturb(mapOf("isDisturb" to if (disturb) "1" else "0").json())
        }, {
            success()
        }, { _, _ ->
            fail()
        }, {})
    }

    /**
     * 设备支持的功能(云存储, AI告警)
     */
    fun getHookByDevType(param: JsonArray) {
        httpRequest({
            hookByDevTypeRequest(JsonObject().apply { add("list", param) })
        }, {
            it?.let { hooks -> updateHookSupport(hooks) }
        }, { _, _ -> }, {})
    }

    /**
     * 设备是否支持AI超分
     */
    fun checkDeviceSupportAi() {
        httpRequest({
            HttpClient.api.checkDeviceSupportAiSr()
        }, {
            // The shared aiSrList is replaced only when an answer arrives. On failure the old
            // contents stay.
            it?.let { list ->
                aiSrList.clear()
                aiSrList.addAll(list)
            }
        }, { _, _ -> }, {})
    }

    /**
     * 查询设备的AI告警服务状态, 从 position 开始处理
     */
    fun getSmartDeviceServiceState(list: List<DeviceInfo>, position: Int, context: Context) {
        // An empty list sends no request.
        if (list.isEmpty()) return
        val body = JsonObject().apply {
            // Dids are encrypted one by one and joined by commas, so two devices give "enc1,enc2".
            addProperty("dids", list.joinToString(",") { it.did.aesEncrypt(AES_KEY) })
        }
        httpRequest({
            smartDeviceServiceStateRequest(body)
        }, {
            // A null answer is handled as an empty list, so updateSmartDeviceServiceState still
            // runs.
            updateSmartDeviceServiceState(it ?: listOf(), list, this, position, context)
        }, { code, msg ->
            handleSmartDeviceServiceError(code, msg, list)
        }, {})
    }

    /**
     * 已开通AI告警且支持高级AI告警的设备, 提示免费升级(每台设备一次)
     */
    fun dealAiAlarmUpgrade(deviceInfo: DeviceInfo, context: Context) {
        // The dialog needs all of these: smart alarm state "1", no sound alarm yet, support for
        // senior AI alarm, and no dialog yet for this did.
        if (DeviceInfoSp.getSmartAlarmState(deviceInfo.did) != "1") return
        if (DeviceInfoSp.getSmartSoundAlarmState(deviceInfo.did)) return
        if (!DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(deviceInfo.did)) return
        // HashSet.add returns false for a did already present, so each device gets the dialog at
        // most once while this view model lives.
        if (!aiUpgradeShown.add(deviceInfo.did)) return
        AiAlarmUpgradeDialog(context).setDeviceInfo(deviceInfo).show()
    }

    /**
     * 单台设备的AI告警服务状态, "1" 服务中
     */
    fun getDeviceAlarmService(did: String, result: (String) -> Unit) {
        httpRequest({
            deviceAlarmServiceRequest(JsonObject().apply { addProperty("dids", did.aesEncrypt(AES_KEY)) })
        }, {
            // Takes the status of the entry whose did matches. No matching entry, or a null
            // answer, gives "0".
            result(it?.firstOrNull { service -> service.did == did }?.status?.toString() ?: "0")
        }, { _, _ -> }, {})
    }

    /**
     * 智能云待支付订单提醒
     */
    fun getOrderReminders(deviceInfo: DeviceInfo, result: (List<AlarmOrder>) -> Unit) {
        httpRequest({
            orderRemindersRequest(JsonObject().apply { addProperty("dids", deviceInfo.did.aesEncrypt(AES_KEY)) })
        }, {
            val orders = it ?: listOf()
            // The same list is posted to deviceAlarmOrder and passed to result.
            deviceAlarmOrder.postValue(orders)
            result(orders)
        }, { _, _ -> }, {})
    }

    /**
     * 设备的云卡信息
     */
    fun getDeviceLis(did: String, result: (List<DevCloudState>) -> Unit) {
        httpRequest({
            HttpClient.api.getDeviceLis(did.aesEncrypt(AES_KEY))
        }, {
            result(it ?: listOf())
        }, { _, _ -> }, {})
    }

    /**
     * 查询设备的云存储订单, state "0" 待支付 "2" 即将到期/已到期
     */
    fun queryDeviceOrder(deviceInfo: DeviceInfo, state: String, result: (List<Order>) -> Unit) {
        // A shared device is queried under its fromId, and any other device under the logged-in
        // uid decrypted with AES_KEY. Either id is encrypted again when sent.
        val userid = if (deviceInfo.isSharedDev) deviceInfo.fromId else loginInfo.uid.aesDecrypt(AES_KEY)
        httpRequest({
            queryDeviceOrder(deviceInfo, state, userid.aesEncrypt(AES_KEY))
        }, {
            val orders = it ?: listOf()
            deviceOrderLiveData.postValue(orders)
            result(orders)
        }, { _, _ -> }, {})
    }

    /**
     * 同步设备是否支持云存储到服务器
     */
    fun updateDeviceIsCloud(did: String, isCloud: Boolean) {
        // isCloud is sent as "1" or "0" next to the encrypted did.
        val params = mapOf<String?, String?>("did" to did.aesEncrypt(AES_KEY), "isCloud" to if (isCloud) "1" else "0")
        val done = UpdateDeviceIsCloudDone()
        val error = UpdateDeviceIsCloudError()
        val finish = UpdateDeviceIsCloudFinish(params)
        httpRequest({
            HttpClient.api.updateDeviceIsCloud(params.toJsonBody())
        }, { done(it ?: "") }, { code, msg -> error(code, msg) }, { finish() })
    }

    /**
     * 删除(解绑)设备
     */
    fun deleteDeviceInfo(
        deviceInfo: DeviceInfo,
        result: () -> Unit,
        onError: (String, String) -> Unit,
        onComplete: () -> Unit
    ) {
        // isSharedDev is sent as the text "true" or "false".
        val params = mapOf(
            "did" to deviceInfo.did.aesEncrypt(AES_KEY),
            "isSharedDev" to deviceInfo.isSharedDev.toString()
        )
        httpRequest({
            deleteDeviceInfo(params)
        }, {
            // On success, deleteDeviceInfo's result is handed to launchDeleteDeviceInfo rather
            // than being called here.
            launchDeleteDeviceInfo(deviceInfo, this, result)
        }, deleteDeviceInfoError(onError), deleteDeviceInfoCompletion(onComplete))
    }

    //连接设备
    fun connectDevice(deviceList: List<DeviceInfo>) {
        deviceList.forEach { info ->
            connectDevice(info)
        }
    }

    private fun connectDevice(info: DeviceInfo) {
        // A device with an empty did is skipped and never connected.
        if (info.did.isEmpty()) return
        val device = Device()
        device.did = info.did
        device.pwd = info.pwd
        device.type = info.devType
        device.isShareDevice = info.isSharedDev
        device.connectMode = DeviceUtil.getConnectMode(info.did, info.devType)
        // The stored uid is decrypted, then turned into an Int with safeToInt.
        device.userId = loginInfo.uid.aesDecrypt(AES_KEY).safeToInt()
        device.isLowDevice = DeviceUtil.isLowPowerDevice(info.devType)
        p2pSdk.connect(device)
        // Both callbacks are registered per did, so the answers of every connected device come
        // back to this one object.
        p2pSdk.setCmdCallBack(info.did, this)
        p2pSdk.setDeviceConnectCallBack(info.did, this)
    }

    /**
     * 连接设备并在连接成功后通知云存储开关
     */
    fun connectDeviceAndNoticeCloudState(deviceInfo: DeviceInfo, notice: Boolean, state: Int) {
        // The state is only stored when notice is true. It replaces any earlier state pending for
        // the same did.
        if (notice) pendingCloudState[deviceInfo.did] = state
        connectDevice(deviceInfo)
    }

    /**
     * Holds a did and its record-switch state until that device's next successful connection.
     */
    private val pendingCloudState = HashMap<String, Int>()

    fun getDevice(did: String): Device? = p2pSdk.getDevice(did)

    fun notifyCloudStorage(did: String, open: Int) {
        // Sends open as given to the SDK's record switch.
        p2pSdk.setRecordSwitch(did, open)
    }

    //查询固件信息
    fun getDeviceInfo(did: String) {
        p2pSdk.getDeviceInfo(did)
    }

    fun resetDevice(deviceInfo: DeviceInfo) {
        p2pSdk.resetDevice(deviceInfo.did, 1)
    }

    override fun onConnectStatus(did: String, status: DeviceConnectCallBack.ConnectStatus, reConnect: Boolean) {
        LogUtils.e("did:$did, connectStatus:$status")
        // Every status is written to DeviceTempCache before anything else happens.
        DeviceTempCache.addConnectStatus(did, status.value)
        if (status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
            // remove both reads and clears the pending state, so it is sent once per
            // connectDeviceAndNoticeCloudState call.
            pendingCloudState.remove(did)?.let { notifyCloudStorage(did, it) }
        }
        deviceStateLiveData.postValue(DeviceState(did, status))
    }

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            //登录
            16 -> {
                val resp = cmd as CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
                // ret 1 marks a password error. It is cached, posted as CONNECT_PASSWORD_ERROR,
                // and the battery query is skipped.
                if (resp.ret == 1) {
                    DeviceTempCache.addPasswordError(did, true)
                    deviceStateLiveData.postValue(DeviceState(did, DeviceConnectCallBack.ConnectStatus.CONNECT_PASSWORD_ERROR))
                    return
                }
                // Only devices with a battery are asked. Their answer comes back as the case
                // below.
                if (DeviceUtil.isWithBattery(p2pSdk.getDevice(did)?.type)) {
                    p2pSdk.getBattryValue(did)
                }
            }
            //设备信息
            817 -> {
                val resp = cmd as CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP
                DeviceInfoSp.setDeviceFlashVersion(did, "V${resp.v1}.${resp.v2}.${resp.v3}.${resp.version}")
                deviceInfoLiveData.postValue(resp)
            }
            //电量
            913 -> {
                val resp = cmd as CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                DeviceInfoSp.setBatteryVolume(did, resp.level)
                // Only the did is posted. Observers read the new level from DeviceInfoSp.
                deviceUpdateLiveData.postValue(did)
            }
        }
    }

    /**
     * 断开首页连接的设备
     */
    fun release() {
        // Disconnects every device the SDK holds, not just those of one list.
        p2pSdk.disConnectAll()
    }

    /**
     * Sends the JSON text as an application/json body in UTF-8.
     */
    private fun JsonObject.toJsonBody() = toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Each entry becomes one string property of a JsonObject, which is then sent the same way.
     */
    private fun Map<String?, String?>.toJsonBody() =
        JsonObject().apply { forEach { (k, v) -> addProperty(k, v) } }.toJsonBody()
}
