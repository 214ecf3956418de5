/*
 * Sends the given JSON object as a UTF-8 JSON request body to the device service list endpoint and
 * returns the wrapped list of alarm services.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmService
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun deviceAlarmServiceRequest(jsonObject: JsonObject): BaseRepo<List<AlarmService>> {
    return HttpClient.api.getDeviceServiceList(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}
