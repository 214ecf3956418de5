/*
 * Serializes the given JsonObject to a string, sends it as a UTF-8 JSON request body through
 * HttpClient.api.setAddTag, and suspends for the BaseRepo<Boolean> result.
 */
package com.ixroto.setting.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun setAddTagRequestCopy(jsonObject: JsonObject): BaseRepo<Boolean> =
    HttpClient.api.setAddTag(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
