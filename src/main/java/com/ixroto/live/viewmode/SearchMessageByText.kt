/*
 * Turns the caller's JsonObject into a UTF-8 JSON request body, passes it to the text-search API
 * call, and suspends until a BaseRepo of Message arrives.
 */
package com.ixroto.live.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun searchMessageByText(jsonObject: JsonObject): BaseRepo<Message> =
    HttpClient.api.searchMsgByText(
        jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    )
