/*
 * Fetches order reminders by sending the caller's JSON object as a UTF-8 JSON request body and
 * returning the reminders as a BaseRepo holding an AlarmOrder list.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 获取订单提醒
 */
suspend fun getOrderReminders(jsonObject: JsonObject): BaseRepo<List<AlarmOrder>> {
    // The JsonObject is serialized with toString, so any field the caller leaves out is simply
    // absent from the request.
    return HttpClient.api.getOrderReminders(
        jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    )
}
