/*
 * Sends a caller-built JsonObject as a JSON request body to the device-config endpoint and returns
 * its result.
 */
package com.ixroto.live.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.DeviceConfig
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun LiveViewModel.getDeviceConfig(jsonObject: JsonObject): BaseRepo<List<DeviceConfig>> {
    // Serialises the object to text and tags it with a UTF-8 JSON media type.
    val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return HttpClient.api.getDeviceConfig(body)
}
