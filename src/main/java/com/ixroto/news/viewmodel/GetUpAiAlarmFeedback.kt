/*
 * Uploads AI alarm feedback by serializing the caller's JSON object into a UTF-8 JSON request body
 * for upAiAlarmFeedback and returning the untyped BaseRepo<Any> reply.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 上传AI报警反馈
 */
suspend fun getUpAiAlarmFeedback(jsonObject: JsonObject): BaseRepo<Any> {
    return HttpClient.api.upAiAlarmFeedback(
        jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    )
}
