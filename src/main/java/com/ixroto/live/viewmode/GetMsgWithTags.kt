/*
 * Sends a caller-built JsonObject as a JSON request body to the getMsgWithTags endpoint and
 * returns the result.
 */
package com.ixroto.live.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun LiveViewModel.getMsgWithTags(jsonObject: JsonObject): BaseRepo<Message> {
    // Fields in the object are passed on as given; nothing here checks them.
    val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return HttpClient.api.getMsgWithTags(body)
}
