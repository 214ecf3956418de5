/*
 * Backs the device-settings screens for one device, found by deviceInfo.did, which must be
 * assigned before any other call. connectDev reuses or opens a P2pSDK connection and registers
 * this object for connection and command callbacks, and release removes them. Setter and getter
 * methods send commands, and onCmdCall sorts each numeric reply type into a cached field or a
 * MutableLiveData through postValue. A successful login, or a connect on a low-power device, runs
 * loginAfterNeedGetInfo, which starts a batch of queries. The face and humanoid replies fill
 * functionMap, and the device-info reply uploads those values once per did. Other methods call the
 * HTTP API through httpRequest, often with the did AES-encrypted under AES_KEY.
 */
package com.ixroto.setting.viewmode

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterel.aisee.res.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.AiDeviceSuit
import com.ixroto.base.bean.CloudTfFree
import com.ixroto.base.bean.DeviceVer
import com.ixroto.base.bean.GroupTags
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.HttpClient
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.setting.dialog.AiCheckBuyDialog
import com.ixroto.setting.dialog.AiCheckBuyNewDialog
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD.FeedPetPlanNode
import ppcs.sdk.cmd.CMD.IOCTRL_GET_LED_STATE.IOCTRL_GET_LED_STATE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_IPCAM_GETRECORD.IOTYPE_USER_IPCAM_GETRECORD_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_IPCAM_SETRECORD.IOTYPE_USER_IPCAM_SETRECORD_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
import ppcs.sdk.cmd.CMD.IOCTRL_SET_LED_STATE.IOTRL_SET_LED_STATE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_GET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_GET_TIMEZONE.IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_SETMOTIONDETECT.IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP
import ppcs.sdk.cmd.CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE
import ppcs.sdk.cmd.CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_AI_STATE_REQ.IOTYPE_USER_SET_GET_AI_STATE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_FEED_PET_PLAN.IOTYPE_USER_GET_FEED_PET_PLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_FEED_PET_PLAN.IOTYPE_USER_SET_FEED_PET_PLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_ALARM_SRC.IOTYPE_USER_GET_ALARM_SRC_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_DEVICE_LOG.IOTYPE_USER_GET_DEVICE_LOG_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_DEVICE_VOICE.IOTYPE_USER_GET_DEVICE_VOICE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT.IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_ROAD_LAMP_TIME.IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_GET_SCREEN_PIC.IOTYPE_USER_GET_SCREEN_PIC_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_ADD_TIMER_PLAN.IOTYPE_USER_IPCAM_ADD_TIMER_PLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN.IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS.IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_MDPLAN.IOTYPE_USER_IPCAM_GET_MDPLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_TIMER_PLAN.IOTYPE_USER_IPCAM_GET_TIMER_PLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_VOLUME.IOTYPE_USER_IPCAM_GET_VOLUME_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_LISTWIFIAP.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SETWIFI.IOTYPE_USER_IPCAM_SETWIFI_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF.IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_FLOW_MOTION.IOTYPE_USER_IPCAM_SET_FLOW_MOTION_STATUS_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT.IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_MDPLAN.IOTYPE_USER_IPCAM_SET_MDPLAN_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_RESET.IOTYPE_USER_IPCAM_SET_RESET_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_TIMEZONE.IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_UPGRADE.IOTYPE_USER_IPCAM_SET_UPGRADE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_VOLUME.IOTYPE_USER_IPCAM_SET_VOLUME_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_ALARM_SRC.IOTYPE_USER_SET_ALARM_SRC_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_BELL_ID.IOTYPE_USER_SET_BELL_ID_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_DEVICE_VOICE.IOTYPE_USER_SET_DEVICE_VOICE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT.IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_ROAD_LAMP_TIME.IOTYPE_USER_SET_ROAD_LAMP_TIME_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_SET_SCREEN_PIC.IOTYPE_USER_SET_SCREEN_PIC_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_TFCARD_RECORD_STREAM.IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP
import ppcs.sdk.cmd.Protection
import ppcs.sdk.cmd.TimerPlan
import ppcs.sdk.cmd.WifiAp
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus

//设备did、用户id加解密使用的密钥
private const val AES_KEY = "REPLACE_WITH_KEY"

class SettingViewMode : ViewModel(),DeviceConnectCallBack, CmdCallBack {

    //设置页入口来源，为0时退出设置会断开低功耗设备
    var settingFromWhere: Int = 0
    /**
     * Every P2P and HTTP method reads did, devType or name from here, so a call before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DeviceInfo
    /**
     * Cached from the 817 device-info reply. It stays null until that reply arrives.
     */
    var deviceInfoResp: IOTYPE_USER_IPCAM_DEVINFO_RESP? = null
    /**
     * Cached from the 807 reply. Callers can read the last known sensitivity without another
     * query.
     */
    var motionDetect: IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP? = null
    /**
     * No method in this class reads this. getTagsDefaultGroup and the three-argument setAddTag
     * take their own trainType parameter.
     */
    var trainType: Int = 1
    /**
     * Holds the whole 33125 reply, while getLightModeLiveData gets only its mode byte.
     */
    var lightModeType: IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP? = null
    /**
     * Overwritten by each 33185 road-lamp schedule reply before that reply is posted.
     */
    var lightProtectionBean: IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP? = null
    /**
     * Overwritten by each 33043 reply, so it always mirrors the last motion-alarm plan read from
     * the device.
     */
    var protectionBean: IOTYPE_USER_IPCAM_GET_MDPLAN_RESP? = null
    /**
     * Edit state shared between screens. This class only stores these values and never writes them
     * itself.
     */
    var nowEditPlan: TimerPlan? = null
    var selectDetailIndex: Int = 0
    var selectProtectionList: List<Protection>? = null

    /**
     * Resolved once, on first use in connectDev, so a later change to the stored login is not seen
     * here. Other methods call AppSettingSp.loginInfo() each time.
     */
    private val loginInfo: Login by lazy {
        AppSettingSp.loginInfo()
    }

    /**
     * Written and read only by users of the ViewModel.
     */
    var fromDeviceType = 0

    //记录设备人脸/人形功能状态，用于上报
    private val functionMap: ConcurrentHashMap<String, DeviceFunction> by lazy {
        // Keyed by did. Entries are added in onCmdCall and onConnectStatus and changed by later
        // replies, all from SDK callbacks.
        ConcurrentHashMap()
    }
    /**
     * Set to true by the first 33165 screen-picture reply. After that, loginAfterNeedGetInfo skips
     * getDevicePic(121), so a reconnect within this ViewModel does not fetch the picture again.
     */
    private var isLastGetBg: Boolean = false

    /**
     * -3 means no reply has filled the value yet. isUpLoad stops a second upload from this
     * instance, and DeviceInfoSp.setDeviceFunctionUpload keeps that across launches. Example: a
     * new did gets (-3, -3); a 1545 reply with result 1 makes humanoidValue 1; if 817 arrives
     * before 1559, the upload sends face -3 and humanoid 1.
     */
    data class DeviceFunction(
        val did: String,
        var faceValue: Int = -3,
        var humanoidValue: Int = -3,
        var isUpLoad: Boolean = false
    )

    /*****************开启Live Data**************************************start*/
    /**
     * 修改设备
     */
    val updateDevNameLiveData by lazy { MutableLiveData<String>() }

    /**
     * 修改设备列表页面，设备画面
     */
    val getDevicePicLiveData by lazy { MutableLiveData<IOTYPE_USER_GET_SCREEN_PIC_RESP>() }
    /**
     * Road-lamp results: low light posts only brightnessPer from 33193, high light posts the whole
     * 33189 reply, and the two setters post the result byte of 33195 and 33191 as an Int.
     */
    val getStreetLowLightLiveData by lazy { MutableLiveData<Int>() }
    val getStreetHighLightLiveData by lazy { MutableLiveData<IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP>() }
    val setStreetHighLightLiveData by lazy { MutableLiveData<Int>() }
    val setStreetLowLightLiveData by lazy { MutableLiveData<Int>() }

    /**
     * Posted from the 33163 reply to setDevicePic.
     */
    val setDevicePicLiveData by lazy { MutableLiveData<IOTYPE_USER_SET_SCREEN_PIC_RESP>() }

    /**
     * The get side posts the full schedule from 33185 and caches it in lightProtectionBean. The
     * set side posts only the result byte of 33187.
     */
    val getStreetProtectionLiveData by lazy { MutableLiveData<IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP>() }
    val setStreetProtectionLiveData by lazy { MutableLiveData<Int>() }

    /**
     * The same 33167 reply is posted here and to getDeviceAlarmSrcData, so observers of either one
     * get it.
     */
    val getSoundSourceLiveData by lazy { MutableLiveData<IOTYPE_USER_GET_ALARM_SRC_RESP>() }


    /**
     * Posts the state byte of the 33211 reply. The function setFeedPetPlan(list) is a separate
     * member that happens to share the name.
     */
    val setFeedPetPlan by lazy { MutableLiveData<Int>() }
    /**
     * Posts the node list from the 33213 reply. No copy is made here.
     */
    val getFeedPetPlanNodes by lazy { MutableLiveData<List<FeedPetPlanNode>>() }
    /**
     * Neither this one nor addFeedingPlan or planList is posted by this class. Only outside code
     * fills them.
     */
    val feedPetManual by lazy { MutableLiveData<Int>() }

    val addFeedingPlan by lazy { MutableLiveData<Event.AddFeedingPlan>() }
    val planList by lazy { MutableLiveData<Event.FeedingPlanList>() }

    /**
     * 宠物跟踪
     */
    val getPetTrackSwitchLiveData by lazy { MutableLiveData<Int>() }
    /**
     * The get side is filled from 33173 and the set side from 33175, both with the state byte as
     * an Int.
     */
    val setPetTrackSwitchLiveData by lazy { MutableLiveData<Int>() }


    /**
     * 获取设备日志
     */
    var getDeviceLogLiveData: (IOTYPE_USER_GET_DEVICE_LOG_RESP) -> Unit = { }

    /**
     * 检查获取所有 设备场景标签
     */
    val deviceGroupTagsListData by lazy { MutableLiveData<GroupTags>() }

    /**
     * 设置门铃铃铛ID
     */
    fun setDoorBeeBellId() {
        // The device answers with 33235, which onCmdCall posts to setBellIdLiveData.
        p2pSdk.setDoorBeeBellId(deviceInfo.did)
    }

    /**
     * 通知是否开通云存储
     */
    fun notifyCloudStorage(did: String, open: Int) {
        // Uses the private p2pSDK. It resolves to the same P2pSDK.getInstance() as p2pSdk, and it
        // takes the did from the caller instead of deviceInfo.
        p2pSDK.setRecordSwitch(did, open)
    }

    fun getAiDeviceState() {
        // The reply comes back as 33201 and reaches getAiState as its result byte.
        p2pSdk.getSIoctrlAIState(deviceInfo.did)
    }

    fun setAiDeviceState(state: Int) {
        // The reply comes back as 33203 and reaches setAiState.
        p2pSdk.setSIoctrlAIState(deviceInfo.did, state)
    }

    /**
     * Both are filled in onCmdCall from the same response class, through different command types.
     */
    val getAiState by lazy { MutableLiveData<Int>() }
    val setAiState by lazy { MutableLiveData<Int>() }

    /**
     * 自定义功能
     */
    fun setEnvironment(mode: IENUM_ENVIRONMENT_MODE) {
        // The reply is 865, posted to setEnvironmentLiveData.
        p2pSdk.setEnvironment(deviceInfo.did, mode)
    }

    fun getEnvironment() {
        // The reply is 867, posted to getEnvironmentLiveData.
        p2pSdk.getEnvironment(deviceInfo.did)
    }

    /**
     * Always uses AiCheckBuyDialog with type 1. The newer dialog below takes its type from the
     * caller.
     */
    fun showAiAlarmCustomNotActivatedDialog(context: Context, fromTyoe: Int) {
        val dialog = AiCheckBuyDialog(context)
        dialog.setDeviceInfo(deviceInfo)
        val btnMsg = context.getString(R.string.buy_cloud)
        dialog.setBtnMsg(btnMsg)
        dialog.setType(1)
        dialog.setFromType(fromTyoe)
        dialog.show()
    }

    /**
     * Same setup as the dialog above but with AiCheckBuyNewDialog, and imageType is passed through
     * as the dialog type.
     */
    fun showAiAlarmNotActivatedDialog(context: Context, imageType: Int, fromTyoe: Int) {
        val dialog = AiCheckBuyNewDialog(context)
        dialog.setDeviceInfo(deviceInfo)
        val btnMsg = context.getString(R.string.buy_cloud)
        dialog.setBtnMsg(btnMsg)
        dialog.setType(imageType)
        dialog.setFromType(fromTyoe)
        dialog.show()
    }

    /**
     * 获取宠物跟踪开关状态
     */
    fun getPetTrackSwitch() {
        // The return value here is only logged. The switch state itself arrives later as 33173 and
        // is posted to getPetTrackSwitchLiveData.
        val result = p2pSdk.getPetTrackSwitch(deviceInfo.did)
        LogUtils.e("---kkk 获取宠物跟踪开关状态  $result")
    }

    /**
     * 设置宠物跟踪开关状态
     */
    fun setPetTrackSwitch(state: Int) {
        // As with the getter, the return value is only logged. The device's answer comes as 33175.
        val result = p2pSdk.setPetTrackSwitch(deviceInfo.did, state)
        LogUtils.e("---kkk 设置宠物跟踪开关 $state $result")
    }


    /**
     * 检查设备更新情况
     * @param did          设备did
     * @param version      设备当前版本
     * @param result       检查结果
     * @param compiler     更新结束
     */
    fun checkDeviceVer(
        did: String,
        version: String,
        result: (List<DeviceVer>) -> Unit,
        error: (String, String) -> Unit,
        compiler: () -> Unit
    ) {
        // Builds one version entry. appId is fixed at "5" and lang comes from LanguageUtil, so the
        // body is {"verList":[{appId,lang,did,version}]}.
        val map = mapOf(
            "appId" to "5",
            "lang" to LanguageUtil.getNowLanguage(),
            "did" to did,
            "version" to version,
        )
        val jsonArray = JsonArray().apply {
            add(map.jsonObject())
        }
        val jsonObject = JsonObject().apply {
            add("verList", jsonArray)
        }
        // The JSON object is sent as a raw application/json UTF-8 body instead of going through
        // the json() map helper.
        httpRequest(
            {
                HttpClient.api.checkDeviceVer(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            },
            { r -> val it = r.orEmpty()
                if (it.isNotEmpty() && it.size > 0) {
                    checkDeviceFlashUpdateLiveData.postValue(it[0])
                }
                result(it)
            },
            { code, msg -> error(code, msg) },
            { compiler() }
        )

    }

    /**
     * Declared below its use in checkDeviceVer. Because it is lazy, it is created on its first
     * access from that callback.
     */
    val checkDeviceFlashUpdateLiveData by lazy { MutableLiveData<DeviceVer>() }

    /**
     * true is sent as "1" and false as "2". Success, error and completion are all ignored.
     * updateDeviceIsCloud sends the same fields and also posts an event.
     */
    fun editDeviceIsCloud(did: String, isCloud: Boolean) {
        val jsonMap = mapOf(
            "platform" to "ANDROID",
            "token" to SharedPreferencesUtil.getString("token"),
            "did" to did,
            "isCloud" to if (isCloud) "1" else "2",
        )
        httpRequest(
            {
                HttpClient.api.editDeviceIsCloud(jsonMap.json())
            },
            {
            },
            { _, _ ->
            },
            {

            }
        )

    }


    /**
     * 修改设备名
     * @param devName      设备名称
     * @param result       修改更新结果
     * @param compiler     修改更新结束
     */
    fun updateDevName(
        devName: String,
        result: () -> Unit,
        error: (String, String) -> Unit,
        compiler: () -> Unit
    ) {
        // Only the did is encrypted, with AesUtil.encrypt and AES_KEY. devName is sent as given.
        val map = mapOf("did" to AesUtil.encrypt(deviceInfo.did, AES_KEY),
            "devName" to devName)
        httpRequest({
                HttpClient.api.updateDevName(map.json())
            }, {
                // The local name changes only inside the success callback, so on failure
                // deviceInfo keeps the old name, and the event carries the already-updated object.
                deviceInfo.name = devName//修改成功后通过eventbus发出
                EventBusUtil.eventBus.post(Event.DeviceUpdateDevName(deviceInfo))
                result()
            }, { code, msg ->
                error(code, msg)
            }, {
                compiler()
            })
    }

    /**
     * 删除设备，调用服务端删除设备
     */
    fun deleteDeviceInfo(result: () -> Unit, error: (String, String) -> Unit, compiler: () -> Unit = {}) {
        // The did is encrypted the same way as in updateDevName. isSharedDev is sent as the text
        // of its value.
        val map = mapOf(
            "did" to AesUtil.encrypt(deviceInfo.did, AES_KEY),
            "isSharedDev" to deviceInfo.isSharedDev.toString()
        )
        httpRequest(
            {
                HttpClient.api.deleteDev(map.json())
            },
            {
                // The event goes out on the Default dispatcher; the steps then report result() on
                // the main thread and close the P2P link.
                GlobalScope.launch {
                    EventBusUtil.eventBus.post(Event.DeviceDelete(deviceInfo))
                    deleteDeviceInfoSteps(result)
                }
            },
            { code, msg ->
                error(code, msg)
            },
            {
                compiler()
            }
        )
    }

    /**
     * 设置标签推送开关
     */
    fun setTagPushSwitch(pushList:JsonArray, result: () -> Unit, error: (String, String) -> Unit) {
        // The did goes through the aesEncrypt extension, and userId is sent as the stored uid
        // string without further encoding. connectDev decrypts that same uid field with AES_KEY
        // before using it as a number.
        val jsonObject = JsonObject()
        jsonObject.addProperty("did", deviceInfo.did.aesEncrypt(AES_KEY))
        jsonObject.addProperty("userId", AppSettingSp.loginInfo().uid.toString())
        jsonObject.add("tagPushList", pushList)
        // The error callback passes the request's code and message straight to the caller's error.
        // Completion does nothing.
        httpRequest(
            {HttpClient.api.setTagPushSwitch(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))},
            {result()},
            {success, data -> error(success,data)},
            {}
        )
    }
    /**
     * 更新设备是否推送
     */
    fun updatepush(
        did: String, open: Boolean,
        result: () -> Unit,
        error: (String, String) -> Unit,
        compiler: () -> Unit
    ) {
        // open true is sent as "1" and false as "0". The did goes out as given, unlike
        // updatePushIntervalTime, which encrypts it.
        val map = mapOf(
            "ispush" to if (open) "1" else "0",
            "did" to did
        )
        httpRequest(
            {
                HttpClient.api.updatepush(map.json())
            },
            {
                result()
            },
            { code, msg ->
                error(code, msg)
            },
            {
                compiler()
            }
        )
    }

    /**
     * 查询设备推送间隔
     */
    fun queryPushIntervalTime(result: (String) -> Unit) {
        // The encrypted did is the request argument. A null reply skips result, and failures are
        // dropped, so result may never run.
        val encryptDid = AesUtil.encrypt(deviceInfo.did, AES_KEY)
        httpRequest(
            {
                HttpClient.api.queryPushTime(encryptDid)
            },
            {
                it?.let { result(it) }
            },
            { _, _ -> },
            {}
        )
    }

    /**
     * 设置标签-目标统计推送
     */
    fun setTagStatsSwitch(date: Map<String, String>, result: () -> Unit){
        // The caller's map is serialised as it is. Errors are swallowed, so result runs only on
        // success.
        httpRequest(
            { HttpClient.api.setTagStatsSwitch(date.json()) },
            { result() },
            { _, _ -> },
            {}
        )
    }


    /**
     * 更新设备推送间隔
     */
    fun updatePushIntervalTime(
        limitTime: Int,
        result: () -> Unit,
        error: (String, String) -> Unit,
        compiler: () -> Unit
    ) {
        // The did is AES-encrypted and limitTime is sent as decimal text, for example 300 becomes
        // "300".
        val map = mapOf(
            "did" to AesUtil.encrypt(deviceInfo.did, AES_KEY),
            "limitTime" to limitTime.toString()
        )
        httpRequest(
            {
                HttpClient.api.updatePushTimeInterval(map.json())
            },
            {
                result()
            },
            { code, msg ->
                error(code, msg)
            },
            {
                compiler()
            }
        )
    }


    /**
     * Both properties lazily resolve P2pSDK.getInstance(). notifyCloudStorage and setLightMode use
     * the private one, and every other call uses p2pSdk.
     */
    private val p2pSDK: P2pSDK by lazy { P2pSDK.getInstance() }
    val p2pSdk by lazy { P2pSDK.getInstance() }


    /*****************开启Live Data**************************************end*/

    /*****************设备连接**************************************start*/
    val deviceConnectStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * deviceConnectStatus is only ever posted true, twice for each CONNECT_SUCCESS.
     * connectStatusLiveData gets every status, whatever it is.
     */
    val connectStatusLiveData by lazy { MutableLiveData<ConnectStatus>() }

    fun connectDev(): Unit {
        // If the SDK already holds a Device for this did, no new connect is made. The callbacks
        // below are still registered, so this ViewModel attaches to the existing link.
        if (p2pSdk.getDevice(deviceInfo.did) != null) {
            val status = p2pSdk.getDevice(deviceInfo.did).status
        } else {
            // The Device is built from deviceInfo. userId is the stored uid decrypted with AES_KEY
            // and then passed through safeToInt. connectMode and the low-power flag come from
            // DeviceUtil.
            val temp = Device().apply {
                did = deviceInfo.did
                pwd = deviceInfo.pwd
                type = deviceInfo.devType
                connectMode = DeviceUtil.getConnectMode(deviceInfo.did, deviceInfo.devType)
                userId = loginInfo.uid.aesDecrypt(AES_KEY).safeToInt()
                val temp = DeviceUtil.isLowPowerDevice(deviceInfo.devType)
                isLowDevice = temp
            }
            p2pSdk.connect(temp)
        }
        // Registered after connect is issued. From then on, this did's connection changes go to
        // onConnectStatus and its command replies go to onCmdCall.
        p2pSdk.setDeviceConnectCallBack(deviceInfo.did, this)
        p2pSdk.setCmdCallBack(deviceInfo.did, this)
    }

    fun getDevice(): Device {
        // Call this only after a connection exists. connectDev itself treats a null result of this
        // same lookup as having no connection.
        return p2pSdk.getDevice(deviceInfo.did)
    }

    fun release() {
        // Undoes both registrations from connectDev, so no later reply reaches onCmdCall or
        // onConnectStatus.
        p2pSdk.removeCallBack(deviceInfo.did, this)
        p2pSdk.setDeviceConnectCallBack(deviceInfo.did, null)

        // The link is torn down only when the entry source is 0 and the device is low-power.
        // Example: settingFromWhere 1, or a powered device, leaves the connection open.
        if (settingFromWhere == 0) {
            if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                p2pSdk.disConnect(deviceInfo.did)
                p2pSdk.removeConnect(deviceInfo.did)
            }
        }

    }
    /*****************设备连接**************************************end*/

    /*****************设备通过P2P SDK 发送的数据**************************************start*/

    //设置工作模式
    fun setWorkMode(mode: Int) {
        // The reply is 1539, posted to setWorkModeLiveData.
        p2pSdk.setWorkMode(deviceInfo.did, mode)
    }

    //设置工作模式
    fun setWorkMode(mode: Int, aovFrameSeconds: Int) {
        // This overload also sends the AOV frame interval. The reply is the same 1539.
        p2pSdk.setWorkMode(deviceInfo.did, mode, aovFrameSeconds)
    }

    //获取工作模式
    fun getWorkMode() {
        // The reply is 1537. Besides being posted, it marks the device as AOV in DeviceInfoSp when
        // aovFrameSeconds is above 0.
        p2pSdk.getWorkMode(deviceInfo.did)
    }

    val getWorkModeLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP>() }
    val setWorkModeLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP>() }

    /**
     * Posted through dealDevInfoData from the 817 reply, after the versions have been saved to
     * DeviceInfoSp.
     */
    val deviceInfoLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_DEVINFO_RESP>() }
    /**
     * Filled by dealNetWorkData from the 39188 reply.
     */
    val deviceNetWorkLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP>() }
    /**
     * Carries the result byte of 33045, which answers both rebootDevice and resetDevice.
     */
    val resetDeviceLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Shared by the 897 TF-format reply and delCloudCard, which posts 0 on success and -1
     * otherwise, so an observer cannot tell which request answered.
     */
    val tfLiveData by lazy { MutableLiveData<Int>() }
    val getDeviceVolumeLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_VOLUME_RESP>() }
    /**
     * Posted from 33235, the reply to setDoorBeeBellId.
     */
    val setBellIdLiveData by lazy { MutableLiveData<IOTYPE_USER_SET_BELL_ID_RESP>() }
    val setDeviceVolumeLiveData by lazy { MutableLiveData<Int>() }
    /**
     * This pair is filled from 1292 and 1290. The getLedStatusLiveData and setLedStatusLiveData
     * pair further down is never posted by this class.
     */
    val setLedStateLiveData by lazy { MutableLiveData<Int>() }
    val getLedStateLiveData by lazy { MutableLiveData<IOCTRL_GET_LED_STATE_RESP>() }
    /**
     * Filled from 33147 with the status and from 33149 with the result, both as Ints.
     */
    val getFlowMotionLiveData by lazy { MutableLiveData<Int>() }
    val setFlowMotionLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Set posts the result of 881 and get posts the mode byte of 883, both as Ints.
     */
    val setVideoFlipLiveData by lazy { MutableLiveData<Int>() }
    val getVideoFlipLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Get posts the mode from 33125, which is also cached whole in lightModeType. Set posts the
     * result of 33127.
     */
    val getLightModeLiveData by lazy { MutableLiveData<Int>() }
    val setLightModeLiveData by lazy { MutableLiveData<Int>() }
    /**
     * The AP list comes from 833. The set-WiFi result comes from 835 as an Int.
     */
    val deviceWifiApListLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_LISTWIFIAP_RESP>() }
    val setWifiInfoLiveData by lazy { MutableLiveData<Int>() }

    /**
     * Get posts the whole 1138 reply. Set posts only the result byte of 1140.
     */
    val getTimeZoneLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP>() }
    val setTimeZoneLiveData by lazy { MutableLiveData<Int>() }

    /**
     * Posted from 913. loginAfterNeedGetInfo requests it only for low-power devices.
     */
    val getBatteryLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP>() }

    /**
     * Posted from 33047, the reply to updateDeviceFlash.
     */
    val updateDeviceFlashLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_UPGRADE_RESP>() }

    /**
     * 获取设备标签
     */
    val deviceTagListLiveData by lazy { MutableLiveData<Tags>() }

    /**
     * Motion detect uses 807 and 805, login uses 16, and the motion-alarm plan uses 33043 and
     * 33041.
     */
    val getMotionDetectLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP>() }
    val setMotionDetectLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP>() }
    val loginLiveData by lazy { MutableLiveData<IOCTRL_DEV_LOGIN>() }
    val getProtectionLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_MDPLAN_RESP>() }
    val setProtectionLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_MDPLAN_RESP>() }

    //设置移动报警录像
    fun setRecordMode(recordMode: Int) {
        // Always sends the extra flag as true. The reply is 785, posted to setRecordModeLiveData.
        p2pSdk.setRecordMode(deviceInfo.did, recordMode, true)
    }

    // 获取定时计划列表
    fun getTimeRecordPlanList() {
        // The 33139 reply replaces timerPlanList before it is posted.
        p2pSdk.getTimeRecordPlanList(deviceInfo.did)
    }

    // 添加定时录像计划
    fun addTimeRecordPlan(timerPlan: TimerPlan) {
        // The reply is 33141. The cached timerPlanList is not refreshed, so the caller must call
        // getTimeRecordPlanList again to see the new plan.
        p2pSdk.addTimeRecordPlan(deviceInfo.did, timerPlan)
    }

    // 删除定时录像计划 deleteTimeRecordPlan
    fun deleteTimeRecordPlan(timerPlan: TimerPlan) {
        // The reply is 33143. As with add, timerPlanList keeps its old contents until the next
        // list query.
        p2pSdk.deleteTimeRecordPlan(deviceInfo.did, timerPlan)
    }

    //获取移动报警录像
    fun getRecordMode() {
        // Sends the flag as true, the same as setRecordMode. The reply is 787.
        p2pSdk.getRecordMode(deviceInfo.did, true)
    }

    //获取移动报警录像计划
    fun getProtection() {
        // The reply is 33043, which also updates protectionBean.
        p2pSdk.getProtection(deviceInfo.did)
    }

    //设置移动报警录像计划
    fun setProtection(list: ArrayList<ArrayList<Protection>>) {
        // Sends a list of lists of Protection. The reply is 33041.
        p2pSdk.setProtection(deviceInfo.did, list)
    }

    val getRecordModeLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GETRECORD_RESP>() }
    val setRecordModeLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SETRECORD_RESP>() }
    val addRecordPlanLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_ADD_TIMER_PLAN_RESP>() }
    val deleteRecordPlanLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN_RESP>() }
    val getRecordPlanListLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_TIMER_PLAN_RESP>() }
    /**
     * "main" LiveData take the main-channel replies 1541–1553. "follow" ones take the SLV replies
     * 1797–1809.
     */
    val mainGetPersonDetectDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP>()
    }
    val followGetPersonDetectDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF_RESP>()
    }
    val mainGetPersonOsdDataLive by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF_RESP>() }
    val followGetPersonOsdDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP>()
    }
    val mainSetPersonDetectDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF_RESP>()
    }
    val followSetPersonDetectDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF_RESP>()
    }
    val mainSetPersonOsdDataLive by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF_RESP>() }
    val followSetPersonOsdDataLive by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF_RESP>()
    }
    val setFaceLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF_RESP>() }
    val getFaceLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP>() }
    val setFaceOsdLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF_RESP>() }
    val getFaceOsdLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF_RESP>() }
    /**
     * Link tracking: set posts the 1811 reply and get posts the 1813 reply.
     */
    val setLinkMovetionLiveData by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF_RESP>()
    }
    val getLinkMovetionLiveData by lazy {
        MutableLiveData<IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF_RESP>()
    }
    val getLedStatusLiveData by lazy { MutableLiveData<Int>() }
    val setLedStatusLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Both are filled from the same timeout response class, with 39236 for set and 39238 for get,
     * each posting timeouts as an Int.
     */
    val getScreenTimeOutLiveData by lazy { MutableLiveData<Int>() }
    val setScreenTimeOutLiveData by lazy { MutableLiveData<Int>() }

    fun getMotionDetect_2() {
        // The reply is 807, which also stores the detection switch in DeviceInfoSp.
        p2pSdk.getMotionDetect(deviceInfo.did)
    }

    fun setMotionDetect(channel: Int, sensitivity: Int) {
        p2pSdk.setMotionDetect(deviceInfo.did, channel, sensitivity)
        // The local switch is saved right away, before any reply. Sensitivity 0 means off and any
        // other value means on, for example 50 becomes true, and a later 807 reply overwrites it
        // with the device's value.
        DeviceInfoSp.setDeviceDetectionSwitch(
            deviceInfo.did,
            if (sensitivity == 0) false else true
        )
    }

    fun updateDeviceFlash() {
        // The reply is 33047, posted to updateDeviceFlashLiveData.
        p2pSdk.updateDeviceFlash(deviceInfo.did)
    }

    fun sendDeviceTimeZone(timeZone: Int, timeStr: String, localUtc: Int, desOn: Int) {
        // timeStr is sent as bytes from Kotlin's toByteArray, which uses UTF-8. The reply is 1140.
        p2pSdk.setDeviceTimeZone(deviceInfo.did, timeZone, timeStr.toByteArray(), localUtc, desOn)
    }

    fun getDeviceTimeZone() {
        p2pSdk.getDeviceTimeZone(deviceInfo.did)
    }

    fun getDeviceInfo_2() {
        // The reply is 817, which saves the cloud flag and versions and may upload functionMap.
        p2pSdk.getDeviceInfo(deviceInfo.did)
    }

    fun getDeviceLanIp() {
        p2pSdk.getDeviceLanIp(deviceInfo.did)
    }

    fun rebootDevice() {
        // Reboot and reset share the SDK call and differ only in the mode argument, 0 here and 1
        // below. Both are answered by 33045.
        p2pSdk.resetDevice(deviceInfo.did, 0)
    }

    fun resetDevice() {
        p2pSdk.resetDevice(deviceInfo.did, 1)
    }

    fun formatTf() {
        // The reply is 897, whose result goes to tfLiveData.
        p2pSdk.formatTf(deviceInfo.did)
    }

    fun setVolume(audioIn: Int, audioOut: Int) {
        // The reply is 33051, whose result goes to setDeviceVolumeLiveData.
        p2pSdk.setDeviceVolume(deviceInfo.did, audioIn, audioOut)
    }

    fun getVolume() {
        p2pSdk.getDeviceVolume(deviceInfo.did)
    }

    fun getLedStatue() {
        // Sends the same SDK request as getLedStatus further down. Both are answered by 1290.
        p2pSdk.getLedStatus(deviceInfo.did)
    }

    fun setLedStatue(state: Byte): Int {
        // Takes a raw Byte and returns the SDK's immediate result. setLedStatus does the same from
        // an Int without returning anything.
        return p2pSdk.setLedStatus(deviceInfo.did, state)
    }

    fun getFlowMotion() {
        // The reply is 33147, posted to getFlowMotionLiveData.
        p2pSdk.getMoveTrackerMode(deviceInfo.did)
    }

    fun setFlowMotion(onOff: Int, autoZoonEn: Int = 0) {
        // autoZoonEn defaults to 0 and is narrowed to a Byte. The reply is 33149.
        p2pSdk.setMoveTrackerMode(deviceInfo.did, onOff, autoZoonEn.toByte())
    }

    /**
     * Channel 0 is always flipped, and only its SDK result is returned. Example: a real three-lens
     * devType sends three commands (channels 0, 1 and 2), while a single-lens one sends only
     * channel 0.
     */
    fun setVideoFlip(flip: Int): Int {
        //多目设备需同步设置其余通道的翻转
        var result =  p2pSdk.switchFlip(deviceInfo.did, 0, flip.toByte())
        if (DeviceUtil.isDoubleCamera(deviceInfo.devType) || DeviceUtil.isFakeThree(deviceInfo.devType) || DeviceUtil.isXc00FakeThree(deviceInfo.devType)) {
            p2pSdk.switchFlip(deviceInfo.did, 1, flip.toByte())
        }
        if (DeviceUtil.isRealThree(deviceInfo.devType)) {
            p2pSdk.switchFlip(deviceInfo.did, 1, flip.toByte())
            p2pSdk.switchFlip(deviceInfo.did, 2, flip.toByte())
        }
        return result
    }

    fun getVideoFlip(): Unit {
        // Asks only channel 0. The reply 883 posts its mode to getVideoFlipLiveData.
        p2pSdk.getFlip(deviceInfo.did, 0)
    }

    /**
     * The userId here is the stored uid without encryption and there is no trainType. The overload
     * further down adds trainType and encrypts userId.
     */
    fun setAddTag(tagList:JsonArray, result: () -> Unit, error: (String, String) -> Unit){
        val jsonObject = JsonObject()
        jsonObject.addProperty("did", deviceInfo.did.aesEncrypt(AES_KEY))
        jsonObject.addProperty("userId", AppSettingSp.loginInfo().uid.toString())
        jsonObject.add("tagList", tagList)
        httpRequest(
            {HttpClient.api.setAddTag(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))},
            {result()},
            {success, data -> error(success,data)},
            {}
        )
    }

    fun setLightMode(mode: Int, enDmLight: Byte = 0) {
        // Goes through p2pSDK and then asks for the mode again at once, so the 33125 reply
        // refreshes lightModeType and getLightModeLiveData.
        p2pSDK.setDoubleLight(deviceInfo.did, mode, enDmLight)
        getLightMode()
    }

    fun getTagByDid(did: String){
        // The did is sent as given. The Tags reply is posted unchanged, and errors leave
        // deviceTagListLiveData untouched.
        httpRequest(
            { HttpClient.api.getTagsByDid(did) },
            { deviceTagListLiveData.postValue(it) },
            {_, _ ->  },
            {  }
        )
    }

    fun getLightMode() {
        p2pSdk.getDoubleLight(deviceInfo.did)
    }

    fun getWifiApList() {
        // The reply is 833, posted to deviceWifiApListLiveData.
        p2pSdk.getApWifiList(deviceInfo.did)
    }

    fun setWifiInfoToDevice(ap: WifiAp, pwd: String) {
        // The SSID, mode and encryption type come from the chosen WifiAp, and the password from
        // the caller. The reply is 835.
        p2pSdk.setDeviceWifi(deviceInfo.did, ap.ssid, pwd, ap.mode, ap.enctype)
    }

    /**
     * Set posts the 865 reply and get posts the 867 reply.
     */
    val setEnvironmentLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP>() }
    val getEnvironmentLiveData by lazy { MutableLiveData<IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP>() }

    /**
     * Replaced, not merged, by each 33139 reply.
     */
    var timerPlanList: ArrayList<TimerPlan>? = null

    /**
     * 消息报警来源
     */
    val getDeviceAlarmSrcData by lazy { MutableLiveData<IOTYPE_USER_GET_ALARM_SRC_RESP>() }
    /**
     * The get side posts 33167, which also goes to getSoundSourceLiveData. The set side posts
     * 33169.
     */
    val setDeviceAlarmSrcData by lazy { MutableLiveData<IOTYPE_USER_SET_ALARM_SRC_RESP>() }
    /**
     * 获取设备参数 PTZ控制
     */
    val getPtzInfoList by lazy { MutableLiveData<IOTYPE_GET_PTZ_INFO_RESP>() }


    /*****************设备通过P2P SDK 发送的数据**************************************end*/

    /*****************设备通过p2p SDK 返回来的数据 开始处理的地方 **************************************start*/

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        // Each branch casts cmd to the response class for its command type, so a mismatched object
        // throws ClassCastException. A type not listed falls through and is ignored.
        when (cmdType) {
            16 -> {
                val resp = cmd as IOCTRL_DEV_LOGIN
                LogUtils.e("resp:${resp.ret}")
                // ret 0 is a successful login. functionMap gets an entry only if none exists and
                // no upload was ever persisted for this did. The query batch is started before the
                // login reply is posted.
                if (resp.ret == 0) {
                    if (!functionMap.containsKey(did) && !DeviceInfoSp.getDeviceFunctionUpload(did)){
                        functionMap[did] = DeviceFunction(did)
                    }
                    loginAfterNeedGetInfo()

                    loginLiveData.postValue(resp)
                } else if (resp.ret == 1) {
                    DeviceTempCache.addPasswordError(did, true)
                    p2pSdk.removeCallBack(did, this)
                    p2pSdk.disConnect(did)
                    p2pSdk.removeConnect(did)
                    EventBusUtil.eventBus.post(Event.LiveLastImageChange(did))
                }
                // Runs for every login reply, including ret 1 right after the disconnect above.
                getPetTrackSwitch() //获取宠物跟踪状态
            }

            817 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_DEVINFO_RESP
                deviceInfoResp = resp
                // The callback, which DeviceInfoSp calls with isCloud, passes it to
                // updateDeviceIsCloud, which posts an event and tells the server.
                DeviceInfoSp.setIsKCloudFlag(did, resp.isKCloudFlag, "setting") { isCloud ->
                    //同步设备云存储状态
                    updateDeviceIsCloud(did, isCloud)
                }
                DeviceInfoSp.setDeviceFlashVersion(
                    did,
                    "V${resp.v1}.${resp.v2}.${resp.v3}.${resp.version}"
                )
                // The MCU version array is joined with dots, for example [1,0,7] gives "1.0.7".
                DeviceInfoSp.setDeviceMCUVersion(did, resp.mcuVersion.joinToString("."))
                dealDevInfoData(resp)
                //发送数据到服务器
                if (functionMap.containsKey(did)){
                    // Uploads whatever faceValue and humanoidValue hold at this moment, then marks
                    // the entry in memory and in DeviceInfoSp so neither path uploads again.
                    functionMap[did]?.apply {
                        if (!isUpLoad){
                            PointUtil.upDeviceFunctionPoint(did, deviceInfo.devType, faceValue, humanoidValue)
                            isUpLoad = true
                            DeviceInfoSp.setDeviceFunctionUpload(did,true)
                            LogUtils.e("deviceFunction:${did}_上传")
                        }
                    }
                }
            }

            787 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GETRECORD_RESP
                getRecordModeLiveData.postValue(resp)
            }

            785 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SETRECORD_RESP
                setRecordModeLiveData.postValue(resp)
            }

            33139 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_TIMER_PLAN_RESP
                // The cache is updated before posting, so an observer reading timerPlanList in its
                // callback sees the new list.
                timerPlanList = resp.timerPlans
                getRecordPlanListLiveData.postValue(resp)
            }

            33141 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_ADD_TIMER_PLAN_RESP
                addRecordPlanLiveData.postValue(resp)
            }

            33143 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN_RESP
                deleteRecordPlanLiveData.postValue(resp)
            }

            33043 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_MDPLAN_RESP
                // The cache is updated before posting, like timerPlanList.
                protectionBean = resp
                getProtectionLiveData.postValue(resp)
            }

            33041 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_MDPLAN_RESP
                setProtectionLiveData.postValue(resp)
            }

            807 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP
                motionDetect = resp
                // Keyed by deviceInfo.did, not by the did argument. Sensitivity 0 is stored as
                // off.
                DeviceInfoSp.setDeviceDetectionSwitch(deviceInfo.did, if (resp.sensitivity == 0) false else true)
                getMotionDetectLiveData.postValue(resp)
            }

            805 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP
                setMotionDetectLiveData.postValue(resp)
            }

            835 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SETWIFI_RESP
                // The device's result byte is widened to Int before posting.
                setWifiInfoLiveData.postValue(resp.result.toInt())
            }

            833 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_LISTWIFIAP_RESP
                deviceWifiApListLiveData.postValue(resp)
            }

            865 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP
                setEnvironmentLiveData.postValue(resp)
            }

            867 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP
                getEnvironmentLiveData.postValue(resp)
            }

            913 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                getBatteryLiveData.postValue(resp)
            }

            1140 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP
                setTimeZoneLiveData.postValue(resp.result.toInt())
            }

            1138 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP
                getTimeZoneLiveData.postValue(resp)
            }

            33045 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_RESET_RESP
                resetDeviceLiveData.postValue(resp.result.toInt())
            }

            33047 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_UPGRADE_RESP
                updateDeviceFlashLiveData.postValue(resp)
            }

            897 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP
                tfLiveData.postValue(resp.result.toInt())
            }

            33049 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_VOLUME_RESP
                getDeviceVolumeLiveData.postValue(resp)
            }

            33051 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_VOLUME_RESP
                setDeviceVolumeLiveData.postValue(resp.result.toInt())
            }

            1290 -> {
                val resp = cmd as IOCTRL_GET_LED_STATE_RESP
                getLedStateLiveData.postValue(resp)
            }

            1292 -> {
                val resp = cmd as IOTRL_SET_LED_STATE_RESP
                setLedStateLiveData.postValue(resp.status.toInt())
            }

            881 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP
                setVideoFlipLiveData.postValue(resp.result.toInt())
            }

            883 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP
                getVideoFlipLiveData.postValue(resp.mode.toInt())
            }

            1537 -> {
                // The AOV flag is only ever set to true here. A reply with 0 does not clear an
                // earlier true.
                val resp = cmd as IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP
                //aovFrameSeconds大于0时标记为AOV设备
                if (resp.aovFrameSeconds > 0) {
                    DeviceInfoSp.setDeviceIsAOV(deviceInfo.did, true)
                }
                getWorkModeLiveData.postValue(resp)
            }

            1539 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP
                setWorkModeLiveData.postValue(resp)
            }

            1541 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF_RESP
                mainGetPersonOsdDataLive.postValue(resp)
            }

            1543 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF_RESP
                mainSetPersonOsdDataLive.postValue(resp)
            }

            1545 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP
                mainGetPersonDetectDataLive.postValue(resp)
                // Only a did that already has a functionMap entry records the value. Without an
                // entry the reply is just posted and logged.
                LogUtils.e("_上传deviceFunction:humanoidValue:${did}_${resp.result}")
                //发送数据到服务器
                if (functionMap.containsKey(did)) {
                    functionMap[did]?.apply {
                        // The result byte becomes the humanoid value that the next 817 reply may
                        // upload.
                        humanoidValue = resp.result.toInt()
                    }
                }

            }

            1553 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF_RESP
                mainSetPersonDetectDataLive.postValue(resp)
            }

            1555 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF_RESP
                getFaceOsdLiveData.postValue(resp)
            }

            1557 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF_RESP
                setFaceOsdLiveData.postValue(resp)
            }

            1559 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP
                getFaceLiveData.postValue(resp)
                LogUtils.e("_上传deviceFunction:faceValue:${did}_${resp.result}")
                //发送数据到服务器
                if (functionMap.containsKey(did)) {
                    functionMap[did]?.apply {
                        // The result byte becomes the face value that the next 817 reply may
                        // upload.
                        faceValue = resp.result.toInt()
                    }
                }

            }

            1561 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF_RESP
                setFaceLiveData.postValue(resp)
            }

            1797 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP
                followGetPersonOsdDataLive.postValue(resp)
            }

            1799 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF_RESP
                followSetPersonOsdDataLive.postValue(resp)
            }

            1801 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF_RESP
                followGetPersonDetectDataLive.postValue(resp)
            }

            1809 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF_RESP
                followSetPersonDetectDataLive.postValue(resp)
            }

            1811 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF_RESP
                setLinkMovetionLiveData.postValue(resp)
            }

            1813 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF_RESP
                getLinkMovetionLiveData.postValue(resp)
            }

            // 39236 and 39238 decode to the same class. Only the command type decides which
            // LiveData gets timeouts.
            39236 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP
                setScreenTimeOutLiveData.postValue(resp.timeouts.toInt())
            }

            39238 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP
                getScreenTimeOutLiveData.postValue(resp.timeouts.toInt())
            }
            33165 -> {
                // This posts first and then sets isLastGetBg, which stops loginAfterNeedGetInfo
                // from asking for the picture again.
                val resp = cmd as IOTYPE_USER_GET_SCREEN_PIC_RESP
                getDevicePicLiveData.postValue(resp)
                isLastGetBg = true
            }
            33163 -> {
                val resp = cmd as IOTYPE_USER_SET_SCREEN_PIC_RESP
                setDevicePicLiveData.postValue(resp)
            }
            33185 -> {
                val resp = cmd as IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP
                lightProtectionBean = resp
                getStreetProtectionLiveData.postValue(resp)
            }
            33187 -> {
                val resp = cmd as IOTYPE_USER_SET_ROAD_LAMP_TIME_RESP
                setStreetProtectionLiveData.postValue(resp.result.toInt())
            }

            33189 -> {
                val resp = cmd as IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP
                getStreetHighLightLiveData.postValue(resp)
            }
            33191 -> {
                val resp = cmd as IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP
                setStreetHighLightLiveData.postValue(resp.result.toInt())
            }

            33193 -> {
                val resp = cmd as IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT_RESP
                getStreetLowLightLiveData.postValue(resp.brightnessPer.toInt())
            }
            33195 -> {
                val resp = cmd as IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT_RESP
                setStreetLowLightLiveData.postValue(resp.result.toInt())
            }
            //报警消息声
            33167 -> {
                // One reply feeds two LiveData, so screens observing either one stay in step.
                val resp = cmd as IOTYPE_USER_GET_ALARM_SRC_RESP
                getDeviceAlarmSrcData.postValue(resp)
                getSoundSourceLiveData.postValue(resp)
            }
            //设置报警消息声
            33169 -> {
                val resp = cmd as IOTYPE_USER_SET_ALARM_SRC_RESP
                setDeviceAlarmSrcData.postValue(resp)
            }

            // 33201 and 33203 share IOTYPE_USER_SET_GET_AI_STATE_RESP. Both post only the result
            // byte.
            33201 -> {
                val resp = cmd as IOTYPE_USER_SET_GET_AI_STATE_RESP
                getAiState.postValue(resp.result.toInt())
            }
            33203 -> {
                val resp = cmd as IOTYPE_USER_SET_GET_AI_STATE_RESP
                setAiState.postValue(resp.result.toInt())
            }
            33211 -> {
                val resp = cmd as IOTYPE_USER_SET_FEED_PET_PLAN_RESP
                LogUtils.e("---kk setFeedPetPlan:${resp.state}")
                // Only the state byte is posted. The request list is not echoed back.
                setFeedPetPlan.postValue(resp.state.toInt())
            }

            //获取宠物定时喂食计划
            33213 -> {
                val resp = cmd as IOTYPE_USER_GET_FEED_PET_PLAN_RESP
                // The node list is logged as JSON and then posted unchanged.
                val feedPetPlanNodeList1 = resp.feedPetPlanNodeList
                LogUtils.e("---kk feedPetPlanNodeList:${feedPetPlanNodeList1.toJson()}")
                getFeedPetPlanNodes.postValue(resp.feedPetPlanNodeList)
            }

            //TF卡录像类型
            33215 -> {
                // 33215 is the set reply and 33217 the get reply. Both post state as an Int.
                val resp = cmd as IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP
                setTFCardRecordStreamData.postValue(resp.state.toInt())
            }
            33217 -> {
                val resp = cmd as IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP
                getTFCardRecordStreamData.postValue(resp.state.toInt())
            }
            //设置宠物跟踪
            33175 -> {
                val resp = cmd as IOTYPE_USER_SET_GET_PET_TRACK_RESP
                setPetTrackSwitchLiveData.postValue(resp.state.toInt())
            }
            //获取宠物跟踪
            33173 -> {
                val resp = cmd as IOTYPE_USER_SET_GET_PET_TRACK_RESP
                getPetTrackSwitchLiveData.postValue(resp.state.toInt())
            }

            33225 -> {//日志
                val resp = cmd as IOTYPE_USER_GET_DEVICE_LOG_RESP
                // This is a plain function property, not LiveData, so it runs synchronously on
                // whatever thread the SDK uses for callbacks. The default is a no-op.
                getDeviceLogLiveData(resp)
            }

            33227 -> {//门铃支持语言修改
                val resp = cmd as IOTYPE_USER_SET_DEVICE_VOICE_RESP
                // The voice set reply (33227) and get reply (33229) are posted whole.
                setDeviceVoiceLiveData.postValue(resp)
            }
            33229 -> {//门铃支持语言获取
                val resp = cmd as IOTYPE_USER_GET_DEVICE_VOICE_RESP
                getDeviceVoiceLiveData.postValue(resp)
            }
            33235 -> {//是否使能配对铃铛
                val resp = cmd as IOTYPE_USER_SET_BELL_ID_RESP
                setBellIdLiveData.postValue(resp)
            }

            39188 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP
                // Delegates to dealNetWorkData, which only posts to deviceNetWorkLiveData.
                dealNetWorkData(resp)
            }
            33147 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS_RESP
                // 33147 posts the tracker status and 33149 the set result.
                getFlowMotionLiveData.postValue(resp.status.toInt())
            }

            33149 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_FLOW_MOTION_STATUS_RESP
                setFlowMotionLiveData.postValue(resp.result.toInt())
            }

            33125 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP
                // The whole reply is cached and only its mode is posted.
                lightModeType = resp
                getLightModeLiveData.postValue(resp.mode.toInt())
            }

            33127 -> {
                val resp = cmd as IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP
                setLightModeLiveData.postValue(resp.result.toInt())
            }

            4113 -> {
                val resp = cmd as IOTYPE_GET_PTZ_INFO_RESP
                // Like the other branches, this posts the reply, so it may arrive on any thread.
                getPtzInfoList.postValue(resp)
            }
        }
    }

    /*****************设备通过p2p SDK 返回来的数据 开始处理的地方 **************************************end*/


    /**
     * 通用的功能，登陆之后，将需要发送的一些东西放到这边来。
     */
    private fun loginAfterNeedGetInfo() {
        // Starts queries in this order. Each answer arrives later and separately through
        // onCmdCall. Person detect asks channel 0 only, battery only for low-power types, and the
        // screen picture only until isLastGetBg is set.
        getWorkMode() //获取设备工作模式

        getDeviceInfo_2() //获取设备信息

        getVideoFlip() //获取图像翻转

        getPersonDetect(0) //获取人形侦测

        getFaceDetect() //获取人脸侦测

        getFlowMotion() //获取追踪功能状态

        getLedStatus() //获取led灯状态

        getSoundSource() // 获取报警声音

        // 121 is passed as the seq argument to getDevicePic.
        if (!isLastGetBg) getDevicePic(121)//获取设备画面

        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {// 获取电量
            getDeviceBattery() //获取电池电量， 如果连接的是电池产品
        }

        getDeviceVoice()//获取音色

        getLightMode() //获取灯光模式

    }

    private fun dealDevInfoData(data: IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // A plain post with no other processing. Changes to how device info is handled go here.
        deviceInfoLiveData.postValue(data)
    }

    /**
     * 同步设备是否开通云存储
     */
    fun updateDeviceIsCloud(did: String, isCloud: Boolean) {
        // The event is posted before the HTTP call, and the server's result, success or failure,
        // is ignored.
        EventBusUtil.eventBus.post(Event.Device4GCloudChange(did, isCloud))
        val map = mapOf(
            "did" to did,
            "isCloud" to if (isCloud) "1" else "2",
            "token" to SharedPreferencesUtil.getString("token"),
            "platform" to "ANDROID",
        )
        httpRequest(
            { HttpClient.api.editDeviceIsCloud(map.json()) },
            { },
            { _, _ -> },
            { }
        )
    }

    fun getDeviceBattery() {
        p2pSdk.getBattryValue(deviceInfo.did)
    }

    fun setPersonDetect(channel: Int, onOff: Int) {
        // Main-channel replies are 1553 (set) and 1545 (get). The 1545 reply also feeds
        // functionMap.
        p2pSdk.setPersonDetect(deviceInfo.did, channel, onOff)
    }

    fun getPersonDetect(channel: Int) {
        p2pSdk.getPersonDetect(deviceInfo.did, channel)
    }


    fun setPersonOsd(channel: Int, onOff: Int) {
        // Replies are 1543 (set) and 1541 (get), posted to the "main" OSD LiveData.
        p2pSdk.setPersonOsd(deviceInfo.did, channel, onOff)
    }

    fun getPersonOsd(channel: Int) {
        p2pSdk.getPersonOsd(deviceInfo.did, channel)
    }


    fun setFaceDetect(onOff: Int) {
        // The reply is 1561. getFaceDetect's reply 1559 also feeds functionMap.
        p2pSdk.setFaceDetect(deviceInfo.did, onOff)
    }

    fun setFaceOsd(onOff: Int) {
        // Replies are 1557 (set) and 1555 (get).
        p2pSdk.setFaceOsd(deviceInfo.did, onOff)
    }

    fun getFaceOsd() {
        p2pSdk.getFaceOsd(deviceInfo.did)
    }

    fun getFaceDetect() {
        p2pSdk.getFaceDetect(deviceInfo.did)
    }

    //获取移动追踪
    fun getLinkMoveTrackerOnOFF() {
        // The reply is 1813, posted to getLinkMovetionLiveData.
        p2pSdk.getLinkMoveTrackerMode(deviceInfo.did)
    }

    //设置移动追踪
    fun setLinkMoveTrackerOnOFF(onOff: Int) {
        // The reply is 1811, posted to setLinkMovetionLiveData.
        p2pSdk.setLinkMoveTrackerMode(deviceInfo.did, onOff)
    }

    //获取led状态
    fun getLedStatus() {
        p2pSdk.getLedStatus(deviceInfo.did)
    }

    //设置led状态
    fun setLedStatus(onOff: Int) {
        // The Int is narrowed to a Byte. The reply is 1292.
        p2pSdk.setLedStatus(deviceInfo.did, onOff.toByte())
    }

    //获取息屏时间
    fun getLcdTimeOut() {
        // The reply is 39238. The setter below is answered by 39236.
        p2pSdk.getLcdTimeOut(deviceInfo.did)
    }

    //设置息屏时间
    fun setLcdTimeOut(timeOut: Int) {
        p2pSdk.setLcdTimeOut(deviceInfo.did, timeOut)
    }

    //获取设备图片
    fun getDevicePic(seq: Int) {
        // loginAfterNeedGetInfo calls this with seq 121. The reply 33165 sets isLastGetBg.
        p2pSdk.getDevicePic(deviceInfo.did, seq)
    }

    //设置设备图片
    fun setDevicePic(seq: Int, width: Int, height: Int, picLength: IntArray, picData: ByteArray) {
        // Forwards the image pieces unchanged. The reply is 33163.
        p2pSdk.setDevicePic(deviceInfo.did, seq, width, height, picLength, picData)
    }

    //获取路灯弱光亮度
    fun getStreetLowLight() {
        p2pSdk.getRoadLampLowLight(deviceInfo.did)
    }

    //设置路灯弱光亮度
    fun setStreetLowLight(percent: Int) {
        // Always sends 2 as the mode argument. percent is narrowed to a Byte, so 0–127 pass
        // unchanged and 200 would become -56.
        p2pSdk.setRoadLampLowLight(deviceInfo.did, 2, percent.toByte())
    }

    //获取路灯强光模式
    fun getStreetHighLight() {
        p2pSdk.getRoadLampHighLight(deviceInfo.did)
    }

    //设置路灯强光模式
    fun setStreetHighLight(mode: Int, percent: Int) {
        // mode is sent as an Int and percent as a Byte, which narrows the same way as the
        // low-light setter.
        p2pSdk.setRoadLampHighLight(deviceInfo.did, mode, percent.toByte())
    }

    //获取路灯时间计划
    fun getStreetProtection() {
        p2pSdk.getRoadLamp(deviceInfo.did)
    }

    //设置路灯时间计划
    fun setStreetProtection(protectionList: ArrayList<ArrayList<Protection>>) {
        // The reply is 33187, whose result goes to setStreetProtectionLiveData.
        p2pSdk.setRoadLamp(deviceInfo.did, protectionList)
    }


    //获取声音报警来源
    fun getSoundSource() {
        p2pSdk.getAlarmSrc(deviceInfo.did)
    }

    //设置声音报警来源
    fun setSoundSource(selectIndex: Int) {
        // The selected index goes to the device as an Int. The reply is 33169.
        p2pSdk.setAlarmSrc(deviceInfo.did, selectIndex)
    }

    fun getFeedPetPlan() {
        // The reply is 33213, posted to getFeedPetPlanNodes.
        p2pSdk.getFeedPetPlan(deviceInfo.did)
    }

    fun setFeedPetPlan(list: List<FeedPetPlanNode>) {
        // Always sends exactly five 8-byte records. Bytes 0–4 hold enable, feedNum, dayBits, hour
        // and min, and bytes 5–7 stay 0.
        val emptyData: MutableList<ByteArray> = ArrayList()
        // Only indices 0–4 are encoded. Example: seven nodes keep the first five and drop the
        // other two.
        list.forEachIndexed { index, node ->
            if (index <= 4) {
                val bytes = ByteArray(8)
                bytes[0] = node.enable
                bytes[1] = node.feedNum
                bytes[2] = node.dayBits
                bytes[3] = node.hour
                bytes[4] = node.min
                emptyData.add(bytes)
            }
        }
        // Pads with all-zero records. Example: two nodes give two filled records and three zero
        // records, which is five.
        if (emptyData.size < 5) {
            for (i in 0 until (5 - emptyData.size)) {
                emptyData.add(ByteArray(8))
            }
        }
        p2pSdk.setFeedPetPlan(deviceInfo.did, emptyData)
    }


    private fun dealNetWorkData(resp: IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP) {
        // Kept as a separate step so network-info handling has one place to change.
        deviceNetWorkLiveData.postValue(resp)
    }

    override fun onConnectStatus(did: String, status: ConnectStatus, reConnect: Boolean) {
        when (status) {
            // Only success does anything beyond the final post. Low-power devices here get the
            // functionMap entry and query batch that other devices get from the login reply (16).
            ConnectStatus.CONNECT_SUCCESS -> {
                deviceConnectStatus.postValue(true)
                //放到低功耗里去 这个是电池产品需要发送的东西
                if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                    if (!functionMap.containsKey(did) && !DeviceInfoSp.getDeviceFunctionUpload(did)){
                        functionMap[did] = DeviceFunction(did)
                    }

                    loginAfterNeedGetInfo()
                }
                deviceConnectStatus.postValue(true)
            }

            else -> {

            }
        }
        // Posted for every status, including success, after the branch above has run.
        connectStatusLiveData.postValue(status)
    }


    /**
     * 查询分组标签
     */
    fun getTagsDefaultGroup(trainType: Int) {
        // The did is AES-encrypted and trainType is passed through. The GroupTags reply is posted
        // as it is, and errors are dropped.
        LogUtils.e("---kkk 0000 ${trainType}")
        httpRequest (
            { HttpClient.api.getTagsDefaultScene(deviceInfo.did.aesEncrypt(AES_KEY), trainType) },
            {
                LogUtils.e("---kkk 111 ${it?.toJson()}" )
                deviceGroupTagsListData.postValue(it)
            },
            {_, _ ->  },
            {  }
        )
    }

    fun setAddTag(tagList:JsonArray, trainType: Int,result: () -> Unit, error: (String, String) -> Unit){
        val jsonObject = JsonObject()
        jsonObject.addProperty("did", deviceInfo.did.aesEncrypt(AES_KEY))
        // Unlike the other setAddTag, userId is AES-encrypted here and trainType is added as a
        // number.
        jsonObject.addProperty("userId", AppSettingSp.loginInfo().uid.toString().aesEncrypt(AES_KEY))
        jsonObject.addProperty("trainType", trainType)
        jsonObject.add("tagList", tagList)
        httpRequest(
            {HttpClient.api.setAddTag(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))},
            {result()},
            {success, data -> error(success,data)},
            {}
        )
    }
    /*****************设备通过p2p SDK 返回来的数据 结束---**************************************end*/

    /*********************** 处理设备语言  **************************************start */
    val getDeviceVoiceLiveData by lazy { MutableLiveData<IOTYPE_USER_GET_DEVICE_VOICE_RESP>() }
    /**
     * The get side is filled from 33229 and the set side from 33227. The language list comes from
     * HTTP, not P2P.
     */
    val setDeviceVoiceLiveData by lazy { MutableLiveData<IOTYPE_USER_SET_DEVICE_VOICE_RESP>() }
    val getDeviceFlashLanguageListLiveData by lazy { MutableLiveData<List<String>>() }

    //获取门铃音色
    fun getDeviceVoice() {
        // The reply is 33229. loginAfterNeedGetInfo also calls this.
        p2pSdk.getDeviceVoice(deviceInfo.did)
    }

    //设置门铃音色
    fun setDeviceVoice(code: String) {
        // The voice code is sent as a string. The reply is 33227.
        p2pSdk.setDeviceVoice(deviceInfo.did, code)
    }

    /**
     * 获取门铃设置的支持语言信息
     */
    fun getDeviceFlashLanguage(voiceCodeNow: String) {
        // The version sent is the one saved by the 817 reply, so this needs device info to have
        // arrived for a current value.
        httpRequest({
            HttpClient.api.getDeviceFlashLanguage(
                deviceInfo.did,
                deviceInfo.devType,
                voiceCodeNow,
                DeviceInfoSp.getDeviceFlashVersion(deviceInfo.did)
            )
        }, {
            // A reply is posted only if it contains a comma. Example: "en,fr,de" gives [en, fr,
            // de], while a single "en" posts nothing.
            if (it != null && it.isNotEmpty() && it.length > 0 && it.contains(",")) {
                getDeviceFlashLanguageListLiveData.postValue(it.split(",").toMutableList())
            }
        }, { _, _ ->
        }, {

        })


    }
    //处理设备语言  ***********************************end */


    /*********************** TF卡录像传输码率  **************************************start */
    val setTFCardRecordStreamData by lazy { MutableLiveData<Int>() }
    /**
     * Filled from 33215 (set) and 33217 (get) with state as an Int.
     */
    val getTFCardRecordStreamData by lazy { MutableLiveData<Int>() }

    fun getTFCardRecordStream() {
        // The reply is 33217.
        p2pSdk.getTFCardRecordStream(deviceInfo.did)
    }

    fun setTFCardRecordStream(videoRecordChn: Byte) {
        // The channel byte goes to the device unchanged. The reply is 33215.
        p2pSdk.setTFCardRecordStream(deviceInfo.did, videoRecordChn)
    }
    //TF卡录像传输码率  ***********************************end */


    //Cloud Storage Card  ***********************************start */
    val getCloudTfRecordModeLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Filled only by the cloud-card HTTP methods below, with -1 meaning the request did not
     * succeed.
     */
    val setCloudTfRecordModeLiveData by lazy { MutableLiveData<Int>() }

    fun delCloudCard(did: String) {
        // Starts at -1, becomes 0 in the success callback, and the completion lambda posts it to
        // tfLiveData, which the TF-format reply shares.
        var resp = -1
        httpRequest(
            { HttpClient.api.delCloudCard(did) },
            { resp = 0 },
            { _, _ -> },
            { tfLiveData.postValue(resp) }
        )
    }

    /**
     * @param defMode 默认值
     */
    fun getCloudTfRecordMode(did: String, defMode: Int) {
        // Starts at -1. A successful reply with a null body falls back to defMode and saves it,
        // and a failed request posts -1 without saving. Example: defMode 2 and a null reply give
        // 2.
        var resp = -1
        httpRequest(
            { HttpClient.api.getCloudRecord(did) },
            {
                resp = it?.recordMode ?: defMode
                DeviceInfoSp.setDeviceCloudTFRecordMode(did, resp)
            },
            { _, _ -> },
            { getCloudTfRecordModeLiveData.postValue(resp) }
        )
    }

    fun setCloudTfRecordMode(did: String, recordMode: Int) {
        // The reply is converted to text and then through safeToInt. Example: a reply of 1 gives
        // "1" and then 1. The completion lambda posts the result, which stays -1 if the request
        // failed.
        var resp = -1
        httpRequest(
            { HttpClient.api.switchCloudRecord(did, recordMode.toString()) },
            { resp = it.toString().safeToInt() },
            { _, _ -> },
            { setCloudTfRecordModeLiveData.postValue(resp) }
        )
    }

    /**
     * A null body becomes a default CloudTfFree(), so result always gets a non-null value on
     * success.
     */
    fun getCloudCardCapacity(did: String, result: (CloudTfFree) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit = {}) {
        httpRequest(
            { HttpClient.api.getCardCapacity(did) },
            { result(it ?: CloudTfFree()) },
            { success, data -> error(success, data) },
            { compiler() }
        )
    }
    //Cloud Storage Card  ***********************************end */

    /**
     * 获取日志
     *
     * @param action
     */
    fun getDeviceLog(action: (Boolean) -> Unit = {}) {
        // action gets true only when the SDK call returns a positive value. The log itself arrives
        // later as 33225 through getDeviceLogLiveData.
        action(p2pSdk.getDeviceLog(deviceInfo.did) > 0)
    }

    /**
     * The did is AES-encrypted like the tag requests. Failures are ignored.
     */
    fun getAiDeviceSuit(result: (AiDeviceSuit) -> Unit) {
        // As LiveViewModel's: result runs only on success.
        httpRequest({ HttpClient.api.getAiDeviceSuit(deviceInfo.did.aesEncrypt(AES_KEY)) }, { result(it!!) }, { _, _ -> }, {})
    }

}
