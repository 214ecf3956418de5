/*
 * Sends a Gson JsonObject to getOrderReminders and returns the wrapped list of AlarmOrder.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun orderReminders(jsonObject: JsonObject): BaseRepo<List<AlarmOrder>> =
    HttpClient.api.getOrderReminders(
        jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    )
