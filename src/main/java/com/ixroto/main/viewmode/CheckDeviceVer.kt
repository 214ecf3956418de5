/*
 * Serializes a JSON object into a UTF-8 JSON request body, sends it to the checkDeviceVer API call
 * and returns its BaseRepo result, suspending until the call returns.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.DeviceVer
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun checkDeviceVer(jsonObject: JsonObject): BaseRepo<List<DeviceVer>> {
    // The body text comes from the JsonObject's toString output.
    return HttpClient.api.checkDeviceVer(
        jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    )
}
