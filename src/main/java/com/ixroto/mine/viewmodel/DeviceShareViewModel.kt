package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.QrcodeSign
import com.ixroto.base.bean.ShareUser
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.mine.bean.ShareDevice

/**
 * 设备分享: the users a camera is shared with (by QR code or account), and the cameras others
 * share with this user, a page at a time.
 */
class DeviceShareViewModel : ViewModel() {

    val mLoading = MutableLiveData<Boolean>()
    val mErrorValue = MutableLiveData<String>()
    val mQrCode = MutableLiveData<QrcodeSign>()
    val qrCodeError = MutableLiveData<String>()
    val mShareUserData = MutableLiveData<List<ShareUser>>()
    val mShareDeviceData = MutableLiveData<List<ShareDevice>>()

    /** The account typed for sharing by number, and the level (1 look, 2 playback, 3 all). */
    val mToAccount = MutableLiveData<String>()
    val mAuth = MutableLiveData(1)

    var page = 1
        private set
    private val rows = 10
    private var total = 0
    var isLoadMore = false
        private set

    /** A sign from the server, which the QR code carries with the device and level. */
    fun getSign(did: String, auth: Int) {
        httpRequest({ HttpClient.api.getSign(mapOf("did" to did, "auth" to auth.toString()).json()) }, {
            if (it != null) mQrCode.value = it else qrCodeError.value = ""
        }, { _, msg -> qrCodeError.value = msg }, {})
    }

    fun getShareUser(did: String) {
        httpRequest({ HttpClient.api.queryShareUserList(mapOf("did" to did).json()) }, {
            mShareUserData.value = it ?: emptyList()
        }, { _, msg -> mErrorValue.value = msg }, {})
    }

    fun addShareUser(did: String, success: () -> Unit) {
        mLoading.value = true
        val body = mapOf("did" to did, "account" to (mToAccount.value ?: ""), "auth" to (mAuth.value ?: 1).toString())
        httpRequest({ HttpClient.api.addShareUser(body.json()) }, { success() },
            { _, msg -> mErrorValue.value = msg }, { mLoading.value = false })
    }

    fun delShareUser(did: String, sharedId: String, success: () -> Unit) {
        httpRequest({ HttpClient.api.delShareUser(mapOf("did" to did, "toId" to sharedId).json()) }, { success() },
            { _, msg -> mErrorValue.value = msg }, {})
    }

    /** The server keeps one level per user: the share is given again, to the user's account, with the new level. */
    fun updateShareUser(sharedId: String, auth: Int, success: () -> Unit) {
        val did = currentDid
        val account = mShareUserData.value?.firstOrNull { it.sharedId == sharedId }?.run { phone.ifEmpty { email } } ?: ""
        httpRequest({ HttpClient.api.delShareUser(mapOf("did" to did, "toId" to sharedId).json()) }, {
            httpRequest({
                HttpClient.api.addShareUser(mapOf("did" to did, "account" to account, "toId" to sharedId, "auth" to auth.toString()).json())
            }, { success() }, { _, msg -> mErrorValue.value = msg }, {})
        }, { _, msg -> mErrorValue.value = msg }, {})
    }

    private var currentDid = ""

    /** True when a user already holds the "all" level of did; only one may. */
    fun shareAllState(did: String, action: (Boolean) -> Unit) {
        currentDid = did
        httpRequest({ HttpClient.api.queryShareUserList(mapOf("did" to did).json()) }, {
            action(it.orEmpty().any { user -> user.auth == "3" })
        }, { _, _ -> action(false) }, {})
    }

    /** The device type of did as stored on the phone ("" when it isn't). */
    fun queryDevType(did: String, action: (String) -> Unit) {
        currentDid = did
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                action(deviceList.firstOrNull { it.did == did }?.devType ?: "")
            }
        })
    }

    fun refresh(showLoading: Boolean) {
        page = 1
        if (showLoading) mLoading.value = true
        queryShareDevice()
    }

    fun loadMore() {
        if (page * rows >= total) return
        page++
        isLoadMore = true
        queryShareDevice()
    }

    /** The cameras others share with this user (tabType 2). */
    private fun queryShareDevice() {
        val body = mapOf("tabType" to "2", "page" to page.toString(), "rows" to rows.toString())
        httpRequest({ HttpClient.api.queryDevPage(body.json()) }, {
            total = it?.total ?: 0
            mShareDeviceData.value = it?.list.orEmpty().map { d -> ShareDevice(d.devName, d.did, dev = d.convertDeviceInfo()) }
        }, { _, msg -> mErrorValue.value = msg }, {
            isLoadMore = false
            mLoading.value = false
        })
    }

    /** Gives back a camera shared with this user. */
    fun deleteDeviceInfo(
        dev: DeviceInfo,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({ HttpClient.api.deleteDev(mapOf("did" to dev.did).json()) }, {
            success()
            refresh(false)
        }, { c, msg -> error(c, msg) }, { complete() })
    }
}
