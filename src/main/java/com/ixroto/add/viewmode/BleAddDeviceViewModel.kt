/*
 * Redeems a device-share QR code. The sharer's id and the did are AES-encrypted and the other
 * fields are sent as they arrive. On success, the server's device record is converted and saved to
 * the local Room database before result runs. error and complete go straight to httpRequest.
 */
package com.ixroto.add.viewmode

import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.QrcodeShareInfo
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.AesUtil

class BleAddDeviceViewModel : ViewModel() {

    /** Takes the camera another user shares by QR code and stores it with the account's devices. */
    fun shareByQrcode(
        shareInfo: QrcodeShareInfo,
        result: suspend () -> Unit,
        error: suspend (String, String) -> Unit,
        complete: suspend () -> Unit
    ) {
        val map = mapOf(
            "fromId" to AesUtil.encrypt(shareInfo.fromId, "YOUR_AES_KEY"),
            "did" to AesUtil.encrypt(shareInfo.did, "YOUR_AES_KEY"),
            "auth" to shareInfo.auth.toString(),
            "devId" to shareInfo.devId,
            "time" to shareInfo.time,
            "sign" to shareInfo.sign
        )
        httpRequest({ HttpClient.api.shareByQrcode(map.json()) }, { device ->
            device?.let { RoomDataBase.insertDeviceInfo(it.convertDeviceInfo()) }
            // result runs even when the server sent no device, so reaching it does not prove that
            // anything was stored.
            result()
        }, error, complete)
    }
}
