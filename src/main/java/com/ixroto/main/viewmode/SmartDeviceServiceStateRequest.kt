/*
 * Wraps the JSON object in a UTF-8 JSON request body and fetches the device service list, the same
 * endpoint the alarm service request calls.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmService
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun smartDeviceServiceStateRequest(jsonObject: JsonObject): BaseRepo<List<AlarmService>> {
    return HttpClient.api.getDeviceServiceList(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}
