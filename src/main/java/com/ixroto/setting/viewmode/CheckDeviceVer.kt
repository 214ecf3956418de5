/*
 * Sends a JSON object to the HttpClient.api version check and returns the parsed BaseRepo list of
 * DeviceVer.
 */
package com.ixroto.setting.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.DeviceVer
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun checkDeviceVer(json: JsonObject): BaseRepo<List<DeviceVer>> {
    // The object is serialized with toString and wrapped as a UTF-8 JSON request body.
    return HttpClient.api.checkDeviceVer(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}
