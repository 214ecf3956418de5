/*
 * Backs the screen that configures a camera after it is added. Camera replies reach onCmdCall only
 * after setCmdCallBack has registered this model for the camera's did, and release undoes that
 * registration. Each battery work-mode reply is posted to its LiveData. Server calls go through
 * httpRequest, with mLoading showing progress and mErrorValue carrying the server's message.
 * setWorkMode and notifyCloudStorage send commands through the shared P2pSDK instance; their
 * answers come back later.
 */
package com.ixroto.add.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.ShareUser
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.AesUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sdk.bean.Device
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE.IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP
import ppcs.sdk.interfaces.CmdCallBack

/** 设备配置: alarm push, sharing, cloud storage and the battery work mode of a camera just added. */
class ConfigDevViewModel : ViewModel(), CmdCallBack {

    val mLoading = MutableLiveData<Boolean>()
    val mErrorValue = MutableLiveData<String>()
    val getWorkModeLiveData = MutableLiveData<IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP>()
    val setWorkModeLiveData = MutableLiveData<IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP>()

    private val p2pSDK = P2pSDK.getInstance()

    /** devInfo is the connection record (JSON) the add flow handed on; its did takes the replies. */
    fun setCmdCallBack(devInfo: String) {
        // A devInfo that fails to parse gives an empty did, and then nothing is registered, so no
        // replies reach this model.
        val did = try {
            devInfo.toObject(Device::class.java).did
        } catch (e: Exception) {
            ""
        }
        if (did.isNotEmpty()) p2pSDK.setCmdCallBack(did, this)
    }

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any?) {
        // Replies are matched by their class rather than cmdType, and any other reply is ignored;
        // postValue may be called off the main thread.
        when (cmd) {
            is IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP -> getWorkModeLiveData.postValue(cmd)
            is IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP -> setWorkModeLiveData.postValue(cmd)
        }
    }

    fun setWorkMode(did: String, mode: Int) {
        mLoading.value = true
        // The camera's answer arrives later through onCmdCall as a SET_BATTRY_WORK_MODE response.
        p2pSDK.setWorkMode(did, mode)
    }

    fun notifyCloudStorage(did: String, open: Int) {
        p2pSDK.setRecordSwitch(did, open)
    }

    /** The camera as the server now holds it; isHas tells whether its cloud storage is active. */
    fun queryDevice(did: String, result: (DeviceInfo, Boolean) -> Unit) {
        mLoading.value = true
        // Searches the first page of up to 100 devices using the did as key; the exact match is
        // then picked by did.
        val params = mapOf("page" to "1", "rows" to "100", "key" to did, "tabType" to "0")
        httpRequest({ HttpClient.api.queryDevPage(params.json()) }, { array ->
            val dev = array?.list?.map { it.convertDeviceInfo() }?.firstOrNull { it.did == did }
                ?: RoomDataBase.getDeviceInfo(did) ?: DeviceInfo().apply { this.did = did }
            // On success a device is always passed: the server's match, else the stored record,
            // else a bare DeviceInfo holding only the did.
            result(dev, dev.isHaveCloudStorage())
        }, { _, msg -> mErrorValue.value = msg }, { mLoading.value = false })
    }

    fun queryShareUserList(did: String, result: (List<ShareUser>) -> Unit) {
        // A null payload becomes an empty list.
        httpRequest({ HttpClient.api.queryShareUserList(mapOf("did" to AesUtil.encrypt(did, AES_KEY)).json()) },
            { result(it ?: emptyList()) }, { _, msg -> mErrorValue.value = msg }, {})
    }

    /** Registers the account's cameras for push; false when the server refused. */
    fun registerDevList(result: (Boolean) -> Unit) {
        // Reads the stored devices through the observer; the request is built and sent inside
        // onSelect.
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                val body = JsonObject()
                // The body is {"list": [encrypted did, ...]}; an empty database sends an empty
                // list.
                body.add("list", JsonArray().apply { deviceList.forEach { add(AesUtil.encrypt(it.did, AES_KEY)) } })
                val requestBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                // isSus stays false unless the success block ran; the completion block reads it to
                // tell result the outcome.
                var isSus = false
                mLoading.value = true
                httpRequest({ HttpClient.api.registerDevList(requestBody) }, { isSus = true },
                    { _, msg -> mErrorValue.value = msg }, {
                        mLoading.value = false
                        result(isSus)
                    })
            }
        })
    }

    fun updatepush(did: String, open: Boolean, result: () -> Unit) {
        val map = mapOf("ispush" to if (open) "1" else "0", "did" to AesUtil.encrypt(did, AES_KEY))
        mLoading.value = true
        httpRequest({ HttpClient.api.updatepush(map.json()) }, { result() },
            { _, msg -> mErrorValue.value = msg }, { mLoading.value = false })
    }

    fun release(did: String) {
        // Needs the same did that setCmdCallBack registered for, so the replies stop.
        p2pSDK.removeCallBack(did, this)
    }

    companion object {
        private const val AES_KEY = "YOUR_AES_KEY"
    }
}
