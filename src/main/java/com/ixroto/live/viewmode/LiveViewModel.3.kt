package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.bean.TsUrl
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack, LiveInfoCallBack,
    PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {

    fun getMsgWithTags(did: String, currentDay: String, tags: JsonArray, page: Int, beginMsgTime: Long, endMsgTime: Long) {

        val jsonObject = JsonObject().apply {
            // The did is AES-encrypted before sending; page and count go as strings, with count
            // fixed at 10 per page, while the two time bounds go as numbers.
            addProperty("did", did.aesEncrypt("AES_KEY_16_CHARS"))
            addProperty("msgDate", currentDay)
            add("tags", tags)
            addProperty("page", page.toString())
            addProperty("count", "10")
            addProperty("beginMsgTime", beginMsgTime)
            addProperty("endMsgTime", endMsgTime)
        }

        httpRequest({ HttpClient.api.getMsgWithTags(jsonObject) },
            {
                // postValue may be called from any thread, so this callback need not run on the
                // main thread.
                messageListLiveData.postValue(it)


                LogUtils.e("getMsgWithTags jsonObject : {$jsonObject}")
                LogUtils.e("getMsgWithTags: {$it}")
            },
            { _, _ -> }, {})
    }

    fun getTagByDid(did: String) {


        httpRequest({ HttpClient.api.getTagByDid(did) },
            {
                LogUtils.e("tags = it")

                deviceTagListLiveData.postValue(it)

            },
            { _, _ -> }, {})
    }

    fun getMessageCount(did: String, currentDay: String) {

        // The user id comes from the stored login info; the did is encrypted the same way as in
        // getMsgWithTags.
        val map = mapOf("userId" to AppSettingSp.loginInfo().uid.toString(), "did" to did.aesEncrypt("AES_KEY_16_CHARS"), "msgDate" to currentDay)

        httpRequest({ HttpClient.api.getMessageCount(map) },
            { messageCountLiveData.postValue(it.count) },
            { _, _ -> }, {})
    }

    fun getPtzChannelInfo() {
        //获取通道信息
        if (DeviceUtil.reqPtzChannelInfo(deviceInfo.devType))
            p2pSDK.getPtzChannel(deviceInfo.did)
    }

    fun deleteDeviceInfo(result: () -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {


        val did = deviceInfo.did

        // The did goes to the server AES-encrypted, and isSharedDev is sent as its string form.
        val map = mapOf("did" to AesUtil.encrypt(did, "AES_KEY_16_CHARS"), "isSharedDev" to deviceInfo?.isSharedDev.toString())

        httpRequest({ HttpClient.api.deleteDevice(map) }, {
            // Local cleanup happens only in the success callback; a failed delete leaves the cloud
            // state and the cached password flag untouched.
            BkCloudState.delDev(deviceInfo.did)

            result()
            resetDevice()
            DeviceTempCache.addPasswordError(deviceInfo.did, false)
            // GlobalScope is not cleared with this ViewModel, so the disconnect still runs after
            // the screen that deleted the device is gone; it starts only after result() and
            // resetDevice() have run.
            GlobalScope.launch {
                p2pSDK.disconnect(deviceInfo.did)
            }
        }, { code, msg -> error(code, msg) }, { compiler() })
    }



    /**
     * isCloudTfCard 为true 不区分云储还是tf卡加密全部走 遍历加密api
     * */
    fun getCouldMonthFlg(did: String, ym: String, result: (MonthFlg) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit, isCloudTfCard: Boolean = false) {
        httpRequest(
            {
                // With the default false, only the cloud-only month endpoint is called.
                if (isCloudTfCard) HttpClient.api.getCloudTfMonthFlg(did, ym)
                else HttpClient.api.getCloudMonthFlg(did, ym)
            },
            { result(it) },
            { code, msg -> error(code, msg) },
            { compiler() }
        )
    }

    fun deleteTs(date: String, result: () -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {
        // Unlike the message requests, this one sends the did unencrypted.
        val map = mapOf("did" to deviceInfo.did, "date" to date)

        httpRequest({ HttpClient.api.deleteTs(map) }, { result() }, { code, msg -> error(code, msg) }, { compiler() })
    }

    fun getDownTsUrl(date: String, ts: String, tslt: String, result: (TsUrl) -> Unit, error: (String, String) -> Unit, compiler: () -> Unit) {
        httpRequest(httpRequest = {
            val api = HttpClient.api
            api.downTs(deviceInfo.did, date, ts, tslt)
        }, { result(it) }, { code, msg -> error(code, msg) }, { compiler() }
        )
    }

    /**↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑  http↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ */
    /**↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ ptz ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ */

    var ptzInfoList: MutableList<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> = mutableListOf()

    /**
     * 是否获取到了ptz云台的初始化数值
     * value ： 0/1
     * */

    val ptzInfoListInit by lazy { MutableLiveData<Int>(0) }
    val getPtzInfoLiveData by lazy { MutableLiveData<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP>() }


    val osdTimeStr: MutableLiveData<String> by lazy { MutableLiveData<String>() }


}
