/*
 * Sends an ad configuration query through the shared HTTP API and returns the wrapped response.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.AdvList
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun requestAdConfigList(data: JsonObject): BaseRepo<AdvList> =
    HttpClient.api.queryAdConfigureList(
        data.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    )
