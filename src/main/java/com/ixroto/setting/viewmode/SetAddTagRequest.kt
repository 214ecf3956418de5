/*
 * Turns the JsonObject into its text form, wraps it as a UTF-8 JSON request body, and suspends on
 * HttpClient.api.setAddTag until its BaseRepo<Boolean> returns.
 */
package com.ixroto.setting.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun setAddTagRequest(jsonObject: JsonObject): BaseRepo<Boolean> =
    HttpClient.api.setAddTag(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
