/*
 * Sends a delete-message request by serializing the caller's JSON object into a UTF-8 JSON body
 * and passing it to the shared client's delMessage.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 删除消息
 */
suspend fun deleteMessage(jsonObject: JsonObject): BaseRepo<Any> {
    return HttpClient.api.delMessage(
        jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    )
}

/**
 * Builds the same request body as the top-level function, but as an extension on WarnMsgViewModel,
 * with its return type inferred from delMessage.
 */
suspend fun WarnMsgViewModel.deleteMessage(jsonObject: JsonObject) = HttpClient.api.delMessage(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
