/*
 * Extension on SettingViewMode that sends a JSON object to the tag push switch API and returns its
 * BaseRepo result.
 */
package com.ixroto.setting.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The object is turned into text with toString and sent as a UTF-8 JSON request body.
 */
suspend fun SettingViewMode.requestTagPushSwitch(jsonObject: JsonObject): BaseRepo<Boolean> =
    HttpClient.api.setTagPushSwitch(
        jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    )
