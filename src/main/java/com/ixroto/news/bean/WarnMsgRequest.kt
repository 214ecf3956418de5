package com.ixroto.news.bean

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The camera and day whose messages are asked for. */
class Msg(val did: String, val msgDate: String)

/** One page of a camera's messages of a day, from startMsgTime back. */
class WarnMsgRequest(val page: String, val count: String, val msg: Msg, val startMsgTime: String)

/** The request as a JSON body. */
fun body(request: Any): RequestBody =
    Gson().toJson(request).toRequestBody("application/json; charset=utf-8".toMediaType())
