/*
 * Posts a caller-built JSON search query and suspends until the matching Message result comes back
 * in a BaseRepo wrapper.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun searchMessageByText(jsonObject: JsonObject): BaseRepo<Message> {
    // The JsonObject is turned into a string with toString and sent as a UTF-8 JSON body. No
    // fields are added or checked here.
    return HttpClient.api.searchMsgByText(
        jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    )
}
