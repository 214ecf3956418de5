/*
 * Calls the server for the steps after a camera is bound, and every request sends the did
 * AES-encrypted with AES_KEY. updateDevName also writes the new name into the local Room record
 * and posts UpDataDeviceList. registerDevList sends every did stored locally in one list.
 */
package com.ixroto.add.viewmode

import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.StoragePlan
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.AesUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** After the bind: the camera's name and purpose, its push registration and its storage plan. */
class AddAfterViewMode : ViewModel() {

    fun updateDevName(
        did: String,
        devName: String,
        fcName: String,
        result: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        val map = mapOf("did" to AesUtil.encrypt(did, AES_KEY), "devName" to devName, "fcName" to fcName)
        httpRequest({ HttpClient.api.updateDevName(map.json()) }, {
            // Only a camera already in the local database gets the new name; the lookup uses the
            // plain did, not the encrypted one.
            RoomDataBase.getDeviceInfo(did)?.let { info ->
                info.devName = devName
                RoomDataBase.insertDeviceInfo(info)
            }
            // Posted whether or not a local record was found.
            EventBusUtil.eventBus.post(Event.UpDataDeviceList())
            result()
        }, { code, msg -> error(code, msg) }, { complete() })
    }

    fun registerDevList(action: () -> Unit) {
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                val body = JsonObject()
                // Each did goes in encrypted, giving a body {"list":[...]} with one string per
                // stored device; an empty database sends an empty list.
                body.add("list", JsonArray().apply { deviceList.forEach { add(AesUtil.encrypt(it.did, AES_KEY)) } })
                val requestBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                // action runs on success and on error alike, so the caller goes on either way.
                httpRequest({ HttpClient.api.registerDevList(requestBody) }, { action() }, { _, _ -> action() }, {})
            }
        })
    }

    fun getStoragePlan(
        did: String,
        devType: String,
        onAction: (StoragePlan?) -> Unit,
        onError: (String, String) -> Unit,
        onNext: () -> Unit
    ) {
        // onAction can receive null, as its parameter type allows.
        httpRequest({ HttpClient.api.getStoragePlan(AesUtil.encrypt(did, AES_KEY), devType) },
            { onAction(it) }, { code, msg -> onError(code, msg) }, { onNext() })
    }

    companion object {
        private const val AES_KEY = "YOUR_AES_KEY"
    }
}
