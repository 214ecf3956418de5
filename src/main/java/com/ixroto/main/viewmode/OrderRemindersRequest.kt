/*
 * Posts the JSON object as a UTF-8 JSON request body to the order reminders endpoint and returns
 * the wrapped list of alarm orders.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun orderRemindersRequest(jsonObject: JsonObject): BaseRepo<List<AlarmOrder>> {
    return HttpClient.api.getOrderReminders(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}
