/*
 * Serializes the JSON object into a UTF-8 JSON request body, posts it to the hook-by-device-type
 * endpoint and returns the wrapped hook list.
 */
package com.ixroto.main.viewmode

import com.google.gson.JsonObject
import com.ixroto.base.bean.Hook
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun hookByDevTypeRequest(jsonObject: JsonObject): BaseRepo<List<Hook>> {
    return HttpClient.api.getHookByDevType(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}
