package com.ixroto.news.viewmodel

import com.google.gson.JsonObject
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the object's JSON text as the body, typed application/json with UTF-8 charset.
 */
suspend fun WarnMsgViewModel.deleteMessage(jsonObject: JsonObject) = HttpClient.api.delMessage(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
