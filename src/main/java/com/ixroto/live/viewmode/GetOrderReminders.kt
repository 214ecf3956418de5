/*
 * Serializes the caller's JsonObject to text, wraps it as a UTF-8 JSON request body, and suspends
 * until the API returns a BaseRepo of AlarmOrder items.
 */
package com.ixroto.live.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun getOrderReminders(jsonObject: JsonObject): BaseRepo<List<AlarmOrder>> =
    HttpClient.api.getOrderReminders(
        jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    )
