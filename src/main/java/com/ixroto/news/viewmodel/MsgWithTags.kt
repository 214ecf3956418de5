/*
 * Sends a Gson JsonObject to getMsgWithTags and returns the wrapped Message result.
 */
package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun msgWithTags(jsonObject: JsonObject): BaseRepo<Message> =
    HttpClient.api.getMsgWithTags(
        jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    )
