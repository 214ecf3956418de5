/*
 * Drives the alarm message screen. It pages warning messages from the HTTP API into LiveData and
 * an accumulated list, and sends side requests for deletion, calendar marks, tag filtering,
 * summaries, cloud orders, cloud gift checks and AI alarm reminders. Each network call goes
 * through httpRequest with four blocks: the call, a success handler, an error handler given code
 * and message, and a final block. Paging state (page, startMsgTime, mTotal, mAllData, isClearAll)
 * is shared by getMessage, loadMore, isLoadMore and clearMsgById, so getMessage must run before
 * loadMore can fetch anything. As a CmdCallBack it also publishes motion-detection settings from
 * the P2P SDK.
 */
package com.ixroto.news.viewmodel

import android.animation.ValueAnimator
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.DeviceCloudState
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.MsgWithSign
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.SummariesList
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.json
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.parseMsgDate
import com.ixroto.base.http.HttpClient
import com.ixroto.news.bean.Msg
import com.ixroto.news.bean.WarnMsgInfo
import com.ixroto.news.bean.WarnMsgRequest
import com.ixroto.news.bean.body
import com.sdk.debug.LogUtils

import java.time.LocalDate
import java.util.TimeZone

import okhttp3.RequestBody

import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack

class WarnMsgViewModel : ViewModel(), CmdCallBack {

    /**
     * Restarts paging at page 1 and fixes startMsgTime to the current moment, so every later
     * loadMore page is requested against the same start time until getMessage runs again.
     */
    fun getMessage() {
        page = 1
        startMsgTime = System.currentTimeMillis().toString()
        getWarnMsgList()
    }

    fun notifyCloudStorage(did: String, open: Int) {
        p2pSDK.setRecordSwitch(did, open)
    }

    /**
     * Advances one page only when isLoadMore allows it; if that request fails, the error handler
     * steps page back so the next call retries the same page.
     */
    fun loadMore() {
        if (!isLoadMore()) {
            return
        }
        page++
        getWarnMsgList()
    }

    /**
     * Decides whether another page exists. Edit mode blocks paging. A pending isClearAll consumes
     * the flag and triggers a full reload instead of a next page. Otherwise more pages remain
     * while the loaded count is below the server total; with mTotal 25 and count 10, it is true at
     * 10 and 20 items and false at 25.
     */
    fun isLoadMore(): Boolean {
        val mAllData = this.mAllData
        return when {
            isEditState -> {
                false
            }
            isClearAll -> {
                isClearAll = false
                getMessage()
                false
            }
            mAllData.isNullOrEmpty() || mTotal == 0 -> {
                false
            }
            else -> {
                mAllData.size < mTotal
            }
        }
    }

    /**
     * Removes every loaded entry with the given id, then flags isClearAll when nothing is left, so
     * the next isLoadMore reloads from page 1.
     */
    fun clearMsgById(id: String) {
        val mAllData = this.mAllData
        mAllData.apply {
            removeIf {
                it.msg.id == id
            }
        }
        isClearAll = mAllData.isNullOrEmpty()
    }

    /**
     * Builds the request from page, count, mDid, mDate and the fixed startMsgTime.
     */
    private fun getWarnMsgList() {
        isLoading.value = true
        val requestBody: RequestBody = body(
            WarnMsgRequest(
                page.toString(),
                count.toString(),
                Msg(mDid.value.toString(), mDate.value.toString()),
                startMsgTime
            )
        )
        httpRequest(
            {
                HttpClient.api.getMessage(requestBody)
            },
            {
                // mTotal comes from the server on every page and is the bound isLoadMore compares
                // against.
                mTotal = it!!.total
                val list = it.data.map { info ->
                    val msgInfo = info.let { it1 ->
                        WarnMsgInfo(
                            msg = it1
                        )
                    }
                    msgInfo
                }.toMutableList()
                // Sorting happens before both publishes, so mData and the appended part of
                // mAllData hold this page newest first.
                sortWarnMsg(list)
                // mData carries only the current page, while mAllData accumulates all pages; page
                // 1 clears it first so a reload does not duplicate entries.
                mData.value = list
                mAllData.apply {
                    if (page == 1) {
                        clear()
                    }
                    list.forEach {
                        add(it)
                    }
                }
            },
            { code, msg ->
                if (page > 1) {
                    page--
                }
                mError.value = msg
            },
            {
                isLoading.value = false
            }
        )
    }

    /**
     * Deletes by a string of ids; result runs only from the success handler, and failures go to
     * mError.
     */
    fun delWarnMessage(idList: String, result: () -> Unit) {
        isLoading.value = true
        httpRequest(
            {
                delWarnMessage(mapOf("ids" to idList))
            },
            {
                result.invoke()
            },
            { code, msg ->
                mError.value = msg
            },
            {
                isLoading.value = false
            }
        )
    }

    /**
     * Sends the ids with the did encrypted under decryptKey. Success is signalled through
     * deleteMessageLiveData, and errors reach the caller as strings.
     */
    fun deleteMessage(
        ids: String,
        did: String,
        finish: () -> Unit,
        error: (code: String, msg: String) -> Unit
    ) {
        val requestBody = JsonObject()
        requestBody.apply {
            addProperty("ids", ids)
            addProperty(
                "did", aesEncrypt(
                    did, decryptKey

                )
            )
        }
        httpRequest(
            {
                // Qualified with the package so the package-level deleteMessage is called instead
                // of this method.
                com.ixroto.news.viewmodel.deleteMessage(requestBody)
            },
            {
                // finish runs on success and on failure.
                deleteMessageLiveData.postValue(1)
            },
            { code, message ->
                error(code.toString(), message.toString())
            },
            {
                finish()
            })
    }

    /**
     * Switches every loaded item into or out of edit mode and clears its selection, so no stale
     * selection survives a toggle.
     */
    fun editMode(open: Boolean) {
        val mAllData = this.mAllData
        mAllData.forEach {
            it.isEdit = open
            it.select = false
        }
        sortWarnMsg(mAllData)
        isEdit.value = open
    }

    /**
     * Ascending sort on msgTime followed by reverse gives newest first. For times 3, 1, 2 it sorts
     * to 1, 2, 3, then reverses to 3, 2, 1.
     */
    private fun sortWarnMsg(list: MutableList<WarnMsgInfo>) {
        list.sortBy { it.msg.msgTime }
        list.reverse()
    }

    /**
     * Fetches which dates carry messages for the calendar; msgDate is sent only when a date is
     * given.
     */
    fun getMsgWithSign(did: String, date: LocalDate? = null, result: () -> Unit) {
        isLoading.value = true
        var params = mapOf("did" to did)
        if (date != null) {
            params = mapOf("did" to did, "msgDate" to date.parseMsgDate())
        }
        LogUtils.e("getMsgWithSign: params = {$params}")
        httpRequest(
            {
                msgWithSign(params)
            },
            {
                // Replaces rather than appends, so mMsgWithSign holds only the latest response's
                // month flags, which isPoint later matches by msgDate.
                mMsgWithSign.clear()
                val msgWithSign = it!!.monthFlgs.toList().map { month ->
                    MsgWithSign("", "", month)
                }
                mMsgWithSign.addAll(msgWithSign)
                LogUtils.e("getMsgWithSign: mMsgWithSign = {$mMsgWithSign}")
                result.invoke()
            },
            { code, msg ->
                mError.value = msg
                LogUtils.e("getMsgWithSign: mError = {$msg}")
            },
            {
                isLoading.value = false
            }
        )
    }

    /**
     * Both P2P fields lazily obtain the instance from P2pSDK.getInstance on first use.
     */
    private val p2pSDK by lazy {
        P2pSDK.getInstance()
    }

    private val p2pSdk: P2pSDK by lazy {
        P2pSDK.getInstance()
    }

    val mError: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val isLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    val isEdit: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    val mData: MutableLiveData<List<WarnMsgInfo>> by lazy {
        MutableLiveData()
    }

    val allDeviceListLiveData: MutableLiveData<List<DeviceInfo>> by lazy {
        MutableLiveData()
    }

    val messageCountLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData()
    }

    /**
     * Calendar marks filled by getMsgWithSign and read by isPoint.
     */
    var mMsgWithSign: MutableList<MsgWithSign> = mutableListOf()

    val mDid: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val mDate: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val deviceTagListLiveData: MutableLiveData<Tags> by lazy {
        MutableLiveData()
    }
    val messageListLiveData: MutableLiveData<Message> by lazy {
        MutableLiveData()
    }
    val deleteMessageLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }
    val summariesListData: MutableLiveData<SummariesList> by lazy {
        MutableLiveData()
    }
    val deviceCloudStateData: MutableLiveData<DeviceCloudState> by lazy {
        MutableLiveData()
    }
    val getMotionDetectLiveData: MutableLiveData<CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP> by lazy {
        MutableLiveData()
    }
    val deviceOrderLiveData: MutableLiveData<List<Order>> by lazy {
        MutableLiveData()
    }
    val deviceAlarmOrder: MutableLiveData<List<AlarmOrder>> by lazy {
        MutableLiveData()
    }

    /**
     * Server total, overwritten by both getWarnMsgList and getMsgWithTags, so isLoadMore follows
     * whichever answered last.
     */
    var mTotal = 0
    var formType = "News"
    /**
     * Current page number and page size for the warning message list.
     */
    var page = 1
    var count = 10
    var startMsgTime = ""

    var isClearAll = false
    var isEditState = false

    /**
     * Accumulated warning messages across pages, edited in place by clearMsgById and editMode.
     */
    val mAllData = mutableListOf<WarnMsgInfo>()

    /**
     * Queries one day's messages filtered by tags. The page comes from the caller, the count is
     * fixed at "10", and the begin and end times are sent empty.
     */
    fun getMsgWithTags(
        did: String,
        currentDay: String,
        tags: JsonArray,
        page: Int,
        error: () -> Unit,
        finish: () -> Unit
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("did", aesEncrypt(did,decryptKey))
        jsonObject.addProperty("msgDate", currentDay)
        jsonObject.add("tags", tags)
        jsonObject.addProperty("page", page.toString())
        jsonObject.addProperty("count", "10")
        jsonObject.addProperty("beginMsgTime", "")
        jsonObject.addProperty("endMsgTime", "")
        httpRequest({
            com.ixroto.news.viewmodel.getMsgWithTags(jsonObject)
        }, {
            messageListLiveData.postValue(it)
            mTotal = it!!.total
            LogUtils.e("getMsgWithTags: {$it}")
            LogUtils.e("getMsgWithTags jsonObject : {$jsonObject}")
        }, { code, msg ->
            error()
        }, {
            finish()
        })
    }

    /**
     * Only runs for cloud-capable devices. The stored uid is decrypted with decryptKey and
     * re-encrypted with encryptkey; shared devices use fromId encrypted with encryptkey instead.
     * Errors are ignored.
     */
    fun queryDeviceOrder(deviceInfo: DeviceInfo, state: String) {
        if (!deviceInfo.isSupportCloud()) return
        var deviceUid = aesEncrypt(
            aesDecrypt(
                AppSettingSp.loginInfo().uid, decryptKey

            ),
            encryptkey
        )
        if (deviceInfo.isSharedDev) {
            deviceUid = aesEncrypt(deviceInfo.fromId, encryptkey)
        }
        httpRequest({
            // The three-argument call goes to a different queryDeviceOrder, not this two-parameter
            // method.
            queryDeviceOrder(deviceInfo, state, deviceUid)
        }, {
            deviceOrderLiveData.postValue(it)
        }, { code, msg -> }, {})
    }

    fun getNowAllDeviceList(
        refresh: Boolean = true,
        action: (List<DeviceInfo>) -> Unit = {}
    ) {
        // Results are delivered through NowAllDeviceListObserver, which receives the action, the
        // refresh flag and this ViewModel.
        RoomDataBase.getAllDeviceInfo(NowAllDeviceListObserver(action, refresh, this))
    }

    /**
     * A day is marked when its parseMsgDate text equals some msgDate in mMsgWithSign.
     */
    fun isPoint(day: LocalDate): Boolean {
        val msgDate = day.parseMsgDate()
        return mMsgWithSign.map { it.msgDate }.contains(msgDate)
    }

    /**
     * The first-request flag is read from the Wi-Fi key, or from the 4G key when iS4g is set. The
     * check is sent only while that flag is false. netType is "2" for 4G and "1" otherwise, and
     * timeZone is the default zone id such as "Europe/Berlin".
     */
    fun getDeviceCloudGiftCheck(deviceInfo: DeviceInfo) {
        var switch = DeviceInfoSp.getWifiDeviceFreeCloudFirstReq(deviceInfo.did)
        if (deviceInfo.iS4g) {
            switch = DeviceInfoSp.get4GDeviceFreeCloudFirstReq(deviceInfo.did)
        }
        if (!switch) {
            val mapOf = mapOf(
                "did" to aesEncrypt(deviceInfo.did, decryptKey

                ),
                "netType" to if (deviceInfo.iS4g) "2" else "1",
                "bindTime" to deviceInfo.bindtime,
                "timeZone" to TimeZone.getDefault().id,
            )
            httpRequest({
                // The call with a map argument resolves to another getDeviceCloudGiftCheck, since
                // this method takes a DeviceInfo.
                getDeviceCloudGiftCheck(mapOf)
            }, {
                deviceCloudStateData.postValue(it)
            }, { code, message ->

            }, {

            })
        }
    }

    fun getMessageCount(did: String, currentDay: String) {
        httpRequest({
            getMessageCount(
                mapOf(
                    "did" to aesEncrypt(did, decryptKey

                    ),
                    "msgDate" to currentDay
                )
            )
        }, {
            // Posts null when the response itself is null.
            messageCountLiveData.postValue(it?.count)
            Log.e("666", "messageCount = ${it?.count}")
            LogUtils.e("getMessageCount it.count: {$it.count}")
        }, { code, msg ->
        }, {
        }
        )
    }

    fun getTagByDid(did: String) {
        httpRequest({
            com.ixroto.news.viewmodel.getTagByDid(
                did
            )
        }, {
            LogUtils.e("getTagByDid tags = it.tagsDeviceInfoList")
            deviceTagListLiveData.postValue(
                it
            )
        }, { code, msg -> }, {})
    }

    /**
     * Sends the same fields as getDeviceCloudGiftCheck but without the first-request check, and
     * ignores the result.
     */
    fun setdeviceCloudGiftPut(deviceInfo: DeviceInfo) {
        val mapOf = mapOf(
            "did" to aesEncrypt(deviceInfo.did, decryptKey

            ),
            "netType" to if (deviceInfo.iS4g) "2" else "1",
            "bindTime" to deviceInfo.bindtime,
            "timeZone" to TimeZone.getDefault().id,
        )
        httpRequest({
            HttpClient.api.setdeviceCloudGiftPut(mapOf.json())
        }, {
        }, { code, message ->
        }, {
        })
    }

    fun getMotionDetect(did: String) {
        p2pSdk.getMotionDetect(did)
    }

    /**
     * The cast throws if the payload for 807 is null or another type; postValue lets the SDK
     * deliver on any thread.
     */
    override fun onCmdCall(did: String?, nCmdType: Int, any: Any?) {
        when (nCmdType) {
            // motion detection settings response
            807 -> {
                val motionDetectResp =
                    any as CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP
                getMotionDetectLiveData.postValue(motionDetectResp)
            }
        }
    }

    /**
     * Maps an event type to its list background; any type not listed falls back to the customize
     * background.
     */
    fun iconVideoType(etype: Int): Int {
        when (etype) {
            110 -> //人形
                return com.miterel.aisee.res.R.mipmap.iv_video_humanoid_bg
            102 -> //烟雾
                return com.miterel.aisee.res.R.mipmap.iv_video_smork_bg
            104 -> //跌倒
                return com.miterel.aisee.res.R.mipmap.iv_video_fall_bg
            113 -> //啼哭
                return com.miterel.aisee.res.R.mipmap.iv_video_cry_bg
            115 -> //争吵
                return com.miterel.aisee.res.R.mipmap.iv_video_quarrel_bg
            103 -> //宠物
                return com.miterel.aisee.res.R.mipmap.iv_video_pet_bg
            114 -> //求救
                return com.miterel.aisee.res.R.mipmap.iv_video_help_bg
            else -> return com.miterel.aisee.res.R.mipmap.iv_video_customize_bg
        }
    }

    fun getSummaryList(did: String, msgDate: String) {
        httpRequest({
            summaryList(
                mapOf("did" to aesEncrypt(did, decryptKey

                ), "msgDate" to msgDate)
            )
        }, {
            summariesListData.postValue(it)
        }, { code, msg -> }, {})
    }

    private var animator: ValueAnimator? = null
    /**
     * Cancels any running animator first so only one drives the callback. The new animator yields
     * integers 0 to 4 over each 1500 ms cycle and repeats until cancelled.
     */
    fun startDotAnimation(result: (dotCount: Int) -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, 4).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val dotCount = it.animatedValue as Int
                result.invoke(dotCount)
            }
        }
        animator?.start()
    }

    fun cancelDotAnimation() {
        animator?.cancel()
    }

    /**
     * Stops the endlessly repeating animator so it no longer calls result after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        animator?.cancel()
    }

    /**
     * Only runs for devices with AI alarm support. The current list is emptied in place when it is
     * mutable. Unlike queryDeviceOrder, the uid or fromId is sent without re-encryption.
     */
    fun getOrderReminders(
        deviceInfo: DeviceInfo,
        result: (List<AlarmOrder>) -> Unit
    ) {
        if (!deviceInfo.isSupportAiAlarm()) {
            return
        }
        (deviceAlarmOrder.value as? MutableList<AlarmOrder>)?.clear()
        var deviceUid = aesDecrypt(
            AppSettingSp.loginInfo().uid, decryptKey
        )
        if (deviceInfo.isSharedDev) {
            deviceUid = deviceInfo.fromId
        }
        val teamIdJsonArray =
            JsonArray().apply {
                // Body shape is {"devices":[{"did","devType","fromId"}]} with a single device
                // entry.
                add(jsonObject(mapOf("did" to deviceInfo.did, "devType" to deviceInfo.devType, "fromId" to deviceUid)))
            }
        val bodyJO = JsonObject()
        bodyJO.add("devices", teamIdJsonArray)
        httpRequest({
            orderReminders(bodyJO)
        }, {
            deviceAlarmOrder.postValue(it)
            // The !! throws if the response is null.
            result.invoke(it!!)
        }, { code, msg -> }, {})
    }

    companion object {
        /**
         * decryptKey decrypts the stored uid and encrypts dids in request bodies; encryptkey is
         * used only for the uid sent with device order queries.
         */
        private const val decryptKey = "YOUR_AES_KEY"
        private const val encryptkey = "YOUR_ORDER_AES_KEY"
    }

}
