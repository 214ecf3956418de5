/*
 * Fetches messages by tag by turning the caller's JSON object into a UTF-8 JSON request body and
 * returning the BaseRepo<Message> from getMsgWithTags.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 按标签获取消息
 */
suspend fun getMsgWithTags(jsonObject: JsonObject): BaseRepo<Message> {
    // The JSON is sent exactly as given, so the caller must already have filled in every field the
    // server expects.
    return HttpClient.api.getMsgWithTags(
        jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    )
}
