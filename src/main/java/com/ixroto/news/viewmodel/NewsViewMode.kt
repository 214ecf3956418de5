/*
 * Backs the message screens with server and device requests. Each request method builds a map or
 * JsonObject, often encrypting did and sometimes the user id with aesEncrypt, and runs it through
 * httpRequest. The result is posted into one of the LiveData fields or passed to a caller's
 * callback. The cloud-storage methods and onCmdCall depend on openDev, which stores deviceInfo and
 * registers this instance as the P2P command callback for that did. getMsgWithSign fills
 * mMsgWithSign, which isPoint then reads to mark calendar days, and a ValueAnimator drives a
 * repeating dot counter until it is cancelled.
 */
package com.ixroto.news.viewmodel

import android.animation.ValueAnimator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterel.aisee.res.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.DeviceCloudState
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.MessageVideoUrlDetail
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.bean.MsgWithSign
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.bean.Suit
import com.ixroto.base.bean.SummariesList
import com.ixroto.base.bean.SummaryDetail
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.http.HttpClient
import com.ixroto.base.extra.json
import com.ixroto.base.extra.parseMsgDate
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack

/**
 * Key given to aesEncrypt for did and some userId fields in the message, summary, feedback and
 * gift requests, and to aesDecrypt for the stored uid before it is re-encrypted.
 */
private const val AES_PASSWORD = "AES_KEY_PLACEHOLDER"
/**
 * Second key, used only by queryDeviceSuitTime and queryDeviceOrder to encrypt the did and the
 * master user id.
 */
private const val AES_PWD_TIME_COUNT = "AES_TIME_COUNT_KEY_PLACEHOLDER"

/**
 * Implements CmdCallBack so that, once openDev registers it, the P2P SDK can deliver command
 * replies for that did to onCmdCall.
 */
class NewsViewMode : ViewModel(), CmdCallBack {

    var formType = "News"
    private val p2pSDK: P2pSDK by lazy { P2pSDK.getInstance() }

    //防止进入设备回看列表的标识符
    var preventPlayback = false

    //设备拥有的通道
    var nowChannel = 0

    //动画
    private var animator: ValueAnimator? = null

    //错误
    val mError by lazy { MutableLiveData<String>() }

    //加载
    val isLoading by lazy { MutableLiveData<Boolean>() }

    //did
    val mDid by lazy { MutableLiveData<String>() }

    //日历点的标识
    var mMsgWithSign = mutableListOf<MsgWithSign>()

    //Message Count
    val messageCountLiveData by lazy { MutableLiveData<Int>() }
    val messageListLiveData by lazy { MutableLiveData<Message>() }
    val allDeviceListLiveData by lazy { MutableLiveData<List<DeviceInfo>>() }
    val deviceTagListLiveData by lazy { MutableLiveData<Tags>() }
    val messageMonthFlagLiveData by lazy { MutableLiveData<List<MonthFlg>>() }
    val freeSearchCountLiveData by lazy { MutableLiveData<Int>() }
    val searchMessageListLiveData by lazy { MutableLiveData<Message>() }
    /**
     * deleteMessage posts the constant 1 on success, so the value carries no data beyond the event
     * itself.
     */
    val deleteMessageLiveData by lazy { MutableLiveData<Any>() }
    val deviceSuitTimeLiveData by lazy { MutableLiveData<Suit>() }
    val deviceOrderLiveData by lazy { MutableLiveData<MutableList<Order>>() }
    val deviceCloudStateData by lazy { MutableLiveData<DeviceCloudState>() }
    /**
     * Filled only from onCmdCall, and nothing is posted while preventPlayback is true.
     */
    val deviceExitRecordPlayBackLiveData by lazy { MutableLiveData<CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP>() }
    val summariesListData by lazy { MutableLiveData<SummariesList>() }
    val summaryDetailList by lazy { MutableLiveData<List<SummaryDetail>>() }
    val deviceAlarmOrder by lazy { MutableLiveData<List<AlarmOrder>>() }


    /**
     * did and the stringified uid are encrypted with AES_PASSWORD, while msgDate and eventId are
     * sent as given. A null response posts null, and errors leave the LiveData unchanged.
     */
    fun getSummaryDetail(did: String, msgDate: String, eventId: String) {

        val params = mapOf(
            "did" to did.aesEncrypt(AES_PASSWORD),
            "userId" to AppSettingSp.loginInfo().uid.toString().aesEncrypt(AES_PASSWORD),
            "msgDate" to msgDate,
            "eventId" to eventId
        )
        httpRequest(api = {
            HttpClient.api.getSummaryDetail(params.json())
        }, success = {
            summaryDetailList.postValue(it?.data)

        }, error = { _, _ -> }, finish = {})
    }

    fun notifyCloudStorage(did: String, open: Int) {
        p2pSDK.setRecordSwitch(did, open)
    }

    fun queryDeviceSuitTime() {
        // Requires openDev first, because deviceInfo is dereferenced with !! and a null field
        // throws here. A device without cloud support makes no request.
        if (!deviceInfo!!.isSupportCloud) return
        //如果是分享设备，则使用服务器返回的从设备端传过来的从id
        var loginInfo = AppSettingSp.loginInfo()
        // The stored uid is decrypted with AES_PASSWORD and re-encrypted with AES_PWD_TIME_COUNT,
        // so the user id goes out under the same key as the did.
        var userid = loginInfo.uid.aesDecrypt(AES_PASSWORD).aesEncrypt(AES_PWD_TIME_COUNT)
        if (deviceInfo!!.isSharedDev) {
            userid = deviceInfo!!.fromId.aesEncrypt(AES_PWD_TIME_COUNT)
        }
        httpRequest(api = {
            HttpClient.api.queryDeviceSuitTime(deviceInfo!!.did.aesEncrypt(AES_PWD_TIME_COUNT), userid)
        }, success = {
            deviceSuitTimeLiveData.postValue(it)
        }, error = { _, _ -> }, finish = {})
    }

    //获取Messages
    fun getMessageCount(did: String, currentDay: String) {
        val loginInfo = AppSettingSp.loginInfo()

        // Unlike did, userId here is the stored uid turned into a string, without further
        // encryption.
        val params = mapOf(
            "userId" to loginInfo.uid.toString(),
            "did" to did.aesEncrypt(AES_PASSWORD),
            "msgDate" to currentDay
        )

        // Posts count, or null if the response is null. Failures leave messageCountLiveData
        // unchanged.
        httpRequest(api = {
            HttpClient.api.getMessageCount(params.json())
        }, success = {
            messageCountLiveData.postValue(it?.count)
        }, error = { _, _ -> }, finish = {})
    }

    /**
     * Returns the detail through result instead of LiveData. No did is sent, only the user and the
     * push message's date and time, and the response is force-unwrapped before result is called.
     */
    fun getMessageVideoUrl(pushNotify: PushNotify, result: (MessageVideoUrlDetail) -> Unit) {
        val loginInfo = AppSettingSp.loginInfo()
        val params = mapOf(
            "userId" to loginInfo.uid,
            "platform" to "ANDROID",
            "msgDate" to pushNotify.msgDate,
            "msgTime" to pushNotify.msgTime
        )

        httpRequest(api = {
            HttpClient.api.getMessageVideoUrl(params.json())
        }, success = {
            result(it!!)
        }, error = { _, _ -> }, finish = {})
    }

    /**
     * Fetches one page of messages filtered by tags. The caller's error and finish lambdas are
     * passed through to httpRequest unchanged.
     */
    fun getMsgWithTags(
        did: String,
        currentDay: String,
        tags: JsonArray,
        page: Int,
        error: (String, String) -> Unit,
        finish: () -> Unit
    ) {
        val loginInfo = AppSettingSp.loginInfo()
        val params = JsonObject()
        params.also {
            it.addProperty("userId", loginInfo.uid.toString())
            it.addProperty("did", did.aesEncrypt(AES_PASSWORD))
            it.addProperty("msgDate", currentDay)
            it.add("tags", tags)
            it.addProperty("page", page.toString())
            // Page size is fixed at 10 and sent as a string, like page. msgTimeUTC on the next
            // line is the epoch milliseconds at call time.
            it.addProperty("count", "10")
            it.addProperty("msgTimeUTC", "${System.currentTimeMillis()}")
        }
        // The qualified name selects the package-level getMsgWithTags that takes the JsonObject,
        // not this member.
        httpRequest(api = {
            com.ixroto.news.viewmodel.getMsgWithTags(params)
        }, success = {
            messageListLiveData.postValue(it)
        }, error = { code, msg ->
            error(code, msg)
        }, finish = {
            finish()
        })
    }

    fun getTagByDid(did: String) {
        // Calls the package-level getTagByDid with the raw did and posts the returned Tags.
        httpRequest(api = { com.ixroto.news.viewmodel.getTagByDid(did) }, success = {
            deviceTagListLiveData.postValue(it)
        }, error = { _, _ -> }, finish = {})
    }

    fun getNowAllDeviceList() {
        // Reads every stored DeviceInfo through Room. postValue works from any thread, so the list
        // can be posted from whichever thread invokes onSelect.
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                allDeviceListLiveData.postValue(deviceList)
            }
        })
    }

    //打开设备
    var deviceInfo: DeviceInfo? = null
    /**
     * Must run before queryDeviceSuitTime, which reads this field, and before record-flag replies
     * can reach onCmdCall. A null argument is stored, then throws at deviceInfo!!.
     */
    fun openDev(deviceInfo: DeviceInfo?) {
        this.deviceInfo = deviceInfo
        p2pSDK.setCmdCallBack(deviceInfo!!.did, this)
    }

    //MonthFlag
    fun getMonthFlag(deviceInfo: DeviceInfo?, year: Int, month: Int, channel: Int) {
        // Nothing is returned here; replies from the device arrive later through onCmdCall.
        p2pSDK.getMonthFlag(deviceInfo!!.did, 1, year, month, channel)
    }

    fun getMessageMonthFlag(did: String, currentDay: String) {
        val loginInfo = AppSettingSp.loginInfo()
        // did goes unencrypted under the key dids.
        val params = mapOf(
            "dids" to did,
            "msgDate" to currentDay,
            "userId" to loginInfo.uid.toString()
        )
        httpRequest(api = {
            msgWithSign(params)
        }, success = {}, error = { _, _ -> }, finish = {})
    }

    /**
     * Sets isLoading with value rather than postValue, so this must be called on the main thread;
     * finish sets it back to false.
     */
    fun getMsgWithSign(date: LocalDate? = null, did: String, result: () -> Unit) {
        //接口请求
        isLoading.value = true

        var params = mapOf(
            "did" to did
        )
        // A date replaces the read-only map with one that adds msgDate in parseMsgDate form.
        // Without a date only did is sent.
        date?.also {
            params = mapOf(
                "did" to did,
                "msgDate" to parseMsgDate(it)
            )
        }
        LogUtils.e("getMsgWithSign: params = {$params}")

        // On success mMsgWithSign is cleared and rebuilt, with each monthFlgs entry wrapped in a
        // MsgWithSign. result runs only after the rebuild, so isPoint sees the new entries; errors
        // go to mError, and result is not called.
        httpRequest(api = {
            msgWithSign(params)
        }, success = {
            mMsgWithSign.clear()
            it!!.monthFlgs.toList().forEach { item ->
                mMsgWithSign.add(MsgWithSign("", "", item))
            }
            LogUtils.e("getMsgWithSign: mMsgWithSign = {$mMsgWithSign}")
            result()
        }, error = { _, errorMsg ->
            mError.value = errorMsg
            LogUtils.e("getMsgWithSign: mError = {$errorMsg}")
        }, finish = {
            isLoading.value = false
        })
    }

    fun isPoint(day: LocalDate): Boolean {
        // Formats day with parseMsgDate, the same formatter getMsgWithSign uses for the request.
        val msgDate = parseMsgDate(day)
        // True when any entry's msgDate equals the formatted day. An empty mMsgWithSign, for
        // example before the first successful load, gives false for every day.
        return mMsgWithSign.map { it.msgDate }.contains(msgDate)
    }

    fun getFreeSearchCount(did: String) {
        // Delegates to the callback overload and posts its value to freeSearchCountLiveData.
        getFreeSearchCount(did) {
            freeSearchCountLiveData.postValue(it)
        }
    }

    fun getFreeSearchCount(did: String, action: (Int) -> Unit = {}) {

        // A null count becomes 0, and an error also reports 0 to action.
        httpRequest(api = {
            HttpClient.api.getFreeSearchCount(did, AppSettingSp.loginInfo().uid)
        }, success = {
            action(it ?: 0)
        }, error = { _, _ ->
            action(0)
        }, finish = {})
    }

    /**
     * Errors go both to the caller's error lambda and to mError, so observers of mError also see
     * search failures.
     */
    fun searchMessageByText(did: String, currentDay: String, searchText: String, error: (String, String) -> Unit, finish: () -> Unit) {
        val loginInfo = AppSettingSp.loginInfo()
        val params = JsonObject()
        params.also {
            it.addProperty("did", did.aesEncrypt(AES_PASSWORD))
            it.addProperty("userId", loginInfo.uid.toString())
            it.addProperty("msgDate", currentDay)
            // timeStamp is the epoch milliseconds at call time, sent as a string.
            it.addProperty("timeStamp", "${System.currentTimeMillis()}")
            it.addProperty("searchText", searchText)
            it.addProperty("platform", "ANDROID")
            it.addProperty("beginMsgTime", "")
            it.addProperty("endMsgTime", "")
        }

        httpRequest(api = {
            com.ixroto.news.viewmodel.searchMessageByText(params)
        }, success = {
            searchMessageListLiveData.postValue(it)
            LogUtils.e("searchMessageByText it = {$it")
        }, error = { code, msg ->
            error(code, msg)
            mError.postValue(msg)
        }, finish = {
            finish()
        })
    }

    fun reportSearchRecord(did: String, currentDay: String, searchText: String, msgTime: String, isRight: Boolean) {
        val loginInfo = AppSettingSp.loginInfo()
        // isRight is sent as the string "true" or "false". Success and errors are both ignored.
        val params = mapOf(
            "did" to did.aesEncrypt(AES_PASSWORD),
            "userId" to loginInfo.uid.toString(),
            "msgDate" to currentDay,
            "searchText" to searchText,
            "msgTime" to msgTime,
            "platform" to "ANDROID",
            "isRight" to "$isRight"
        )

        httpRequest(api = {
            HttpClient.api.reportSearchRecord(params.json())
        }, success = {}, error = { _, _ -> }, finish = {})
    }

    fun deleteMessage(ids: String, did: String, finish: () -> Unit) {
        val params = JsonObject()
        params.also {
            it.addProperty("ids", ids)
            it.addProperty("did", did.aesEncrypt(AES_PASSWORD))
        }

        // The JsonObject is serialized directly into a JSON request body instead of going through
        // json(), and ids is passed through as a single string.
        httpRequest(api = {
            HttpClient.api.delMessage(params.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, success = {
            deleteMessageLiveData.postValue(1)
        }, error = { _, _ -> }, finish = {
            finish()
        })
    }

    /**
     * Same user-id rule as queryDeviceSuitTime, but the device comes in as an argument, so openDev
     * is not needed; devType is also sent.
     */
    fun queryDeviceOrder(deviceInfo: DeviceInfo, state: String) {
        if (!deviceInfo.isSupportCloud) return
        //如果是分享设备，则使用服务器返回的从设备端传过来的从id
        var loginInfo = AppSettingSp.loginInfo()
        var userid = loginInfo.uid.aesDecrypt(AES_PASSWORD).aesEncrypt(AES_PWD_TIME_COUNT)
        if (deviceInfo.isSharedDev) {
            userid = deviceInfo.fromId.aesEncrypt(AES_PWD_TIME_COUNT)
        }
        httpRequest(api = {
            HttpClient.api.queryCloudOrderList(did = deviceInfo.did.aesEncrypt(AES_PWD_TIME_COUNT), state = state, masterUserId = userid, deviceType = deviceInfo.devType)
        }, success = {
            deviceOrderLiveData.postValue(it?.toMutableList())
        }, error = { _, _ -> }, finish = {})
    }

    fun getDeviceCloudGiftCheck(deviceInfo: DeviceInfo) {
        // The request runs only when the stored first-request flag for this did is false. 4G
        // devices read their own flag instead of the Wi-Fi one.
        var giftreq = DeviceInfoSp.getWifiDeviceFreeCloudFirstReq(deviceInfo.did)

        if (deviceInfo.iS4g) {
            giftreq = DeviceInfoSp.get4GDeviceFreeCloudFirstReq(deviceInfo.did)
        }

        if (!giftreq) {
            val params = mapOf(
                "did" to deviceInfo.did.aesEncrypt(AES_PASSWORD),
                "netType" to if (deviceInfo.iS4g) "2" else "1",
                "bindTime" to deviceInfo.bindtime,
                "timeZone" to TimeZone.getDefault().id
            )

            httpRequest(api = {
                HttpClient.api.getDeviceCloudGiftCheck(params.json())
            }, success = {
                deviceCloudStateData.postValue(it)
            }, error = { _, _ -> }, finish = {})
        }
    }

    fun setdeviceCloudGiftPut(deviceInfo: DeviceInfo) {
        // Sends the same four fields as getDeviceCloudGiftCheck, without checking the stored flag.
        val params = mapOf(
            "did" to deviceInfo.did.aesEncrypt(AES_PASSWORD),
            "netType" to if (deviceInfo.iS4g) "2" else "1",
            "bindTime" to deviceInfo.bindtime,
            "timeZone" to TimeZone.getDefault().id
        )

        httpRequest(api = {
            HttpClient.api.setdeviceCloudGiftPut(params.json())
        }, success = {}, error = { _, _ -> }, finish = {})
    }


    /**
     * Only cmdType 1288 is handled, and every other type is dropped. The cast throws
     * ClassCastException if a 1288 payload has another type.
     */
    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            // 每日录像标识的应答
            1288 -> {
                val resp = cmd as CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP
                // While preventPlayback is true the reply is discarded, not queued, so it is not
                // delivered later when the flag clears.
                if (!preventPlayback) {
                    deviceExitRecordPlayBackLiveData.postValue(resp)
                }
            }
        }
    }

    fun getSummaryList(did: String, msgDate: String) {
        val params = mapOf(
            "did" to did.aesEncrypt(AES_PASSWORD),
            "msgDate" to msgDate
        )
        // Calls the package-level summaryList with the encrypted did and msgDate, posting the
        // result or null.
        httpRequest(api = {
            summaryList(params)
        }, success = {
            summariesListData.postValue(it)
        }, error = { _, _ -> }, finish = {})
    }

    /**
     * finish runs on success and on error alike, so the caller gets one completion call either
     * way.
     */
    fun getUpAiAlarmFeedback(did: String, feedbackLevel: Int, feedbackType: Int, evaluateType: Int, evaluateStr: String, searchDate: String, searchResult: String, searchVideoList: JsonArray, finish: () -> Unit) {
        val loginInfo = AppSettingSp.loginInfo()

        val params = JsonObject()
        params.also {
            // userId is stringified and encrypted with AES_PASSWORD here, unlike in the message
            // count and search requests.
            it.addProperty("userId", loginInfo.uid.toString().aesEncrypt(AES_PASSWORD))
            it.addProperty("did", did.aesEncrypt(AES_PASSWORD))
            it.addProperty("platform", "ANDROID")
            it.addProperty("feedbackLevel", feedbackLevel)
            it.addProperty("feedbackType", feedbackType)
            it.addProperty("evaluateType", evaluateType)
            it.addProperty("evaluateStr", evaluateStr)
            it.addProperty("searchDate", searchDate)
            it.add("searchVideoList", searchVideoList)
            // feedbackType 1 sends the text under searchResult; any other type sends the same text
            // under searchStr.
            if (feedbackType == 1) {
                it.addProperty("searchResult", searchResult)
            } else {
                it.addProperty("searchStr", searchResult)
            }
        }
        httpRequest(api = {
            com.ixroto.news.viewmodel.getUpAiAlarmFeedback(params)
        }, success = {
            finish()
        }, error = { _, _ -> finish() }, finish = {})
    }

    fun iconVideoType(etype: Int): Int {
        // Any etype not listed below, such as 0, falls back to the customize background id.
        return when (etype) {
            110 -> R.mipmap.iv_video_humanoid_bg;//人形侦测
            102 -> R.mipmap.iv_video_smork_bg;//烟雾检测
            103 -> R.mipmap.iv_video_pet_bg;//宠物检测
            104 -> R.mipmap.iv_video_fall_bg;//跌倒报警
            113 -> R.mipmap.iv_video_cry_bg;//啼哭报警
            114 -> R.mipmap.iv_video_help_bg;//呼救报警
            115 -> R.mipmap.iv_video_quarrel_bg;//争吵报警
            else -> R.mipmap.iv_video_customize_bg;//自定义检测
        }
    }

    fun startDotAnimation(result: (Int) -> Unit) {
        // Emits values 0 through 4 every 1500 ms and repeats until cancelDotAnimation, a new start
        // or clearing of the ViewModel stops it.
        animator?.cancel()
        // The previous animator was cancelled just above, so only one update listener delivers
        // values to a result lambda at a time.
        animator = ValueAnimator.ofInt(0, 4).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val animatorValue = it.animatedValue as Int
                result(animatorValue)
            }
            start()
        }
    }

    fun cancelDotAnimation() {
        animator?.cancel()
    }

    override fun onCleared() {
        // Cancelling stops the listener, which holds the caller's result lambda, from firing after
        // the ViewModel is cleared.
        animator?.cancel()
        super.onCleared()
    }

    fun getOrderReminders(deviceInfo: DeviceInfo, result: (List<AlarmOrder>) -> Unit) {
        // Devices without AI alarm support get no request, and result is never called.
        if (!deviceInfo.isSupportAiAlarm) return
        // Empties the list currently held by deviceAlarmOrder in place; observers are not notified
        // of this clear.
        val mutableListOf = deviceAlarmOrder.value as MutableList<AlarmOrder>?
        mutableListOf?.clear()
        //如果是分享设备，则使用服务器返回的从设备端传过来的从id
        var loginInfo = AppSettingSp.loginInfo()
        // Unlike queryDeviceOrder, the uid is only decrypted and then sent in plain; a shared
        // device sends its fromId as stored.
        var userid = loginInfo.uid.aesDecrypt(AES_PASSWORD)
        if (deviceInfo.isSharedDev) {
            userid = deviceInfo.fromId
        }
        // devices holds a single object for this device: did, devType and the chosen user id under
        // the key fromId.
        val devices = JsonArray().apply {
            add(
                jsonObject(
                    mapOf(
                        "did" to deviceInfo.did,
                        "devType" to deviceInfo.devType,
                        "fromId" to userid
                    )
                )
            )
        }

        val params = JsonObject().apply {
            add("devices", devices)
        }
        // The same response list is posted to deviceAlarmOrder and, force-unwrapped, handed to
        // result.
        httpRequest(api = {
            HttpClient.api.getOrderReminders(params.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, success = {
            deviceAlarmOrder.postValue(it)
            result(it!!)
        }, error = { _, _ -> }, finish = {})
    }
}
