package com.ixroto.base.http

import com.ixroto.base.extra.json
import com.ixroto.base.utils.LanguageUtil
import okhttp3.RequestBody

/**
 * Request bodies shared by the app-level calls (the ad configuration).
 */
object NetWorkUtil {

    /** The common fields as a JSON body, built anew on each read. */
    val params: RequestBody
        get() = mapOf(
            "platform" to "ANDROID",
            "version" to "6.7.6",
            "appId" to "5",
            "lang" to LanguageUtil.getNowLanguage(),
        ).json()
}
