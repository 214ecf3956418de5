package com.ixroto.web

import com.google.gson.JsonParser
import com.ixroto.base.app.App
import com.ixroto.base.http.ErrorCode
import com.sdk.debug.LogUtils

/**
 * The code is passed as a decimal string, so 401 becomes "401".
 */
private fun showAuthentication(code: Int) {
    App.app.showAuthenticationActivity(code.toString())
}

/**
 * Errors the H5 page reports through the js bridge, as {"code": n, ...}. A token the server
 * rejected sends the user back to sign in, as httpRequest does for the app's own calls.
 */
object WebErrorExt {
    fun onError(codeData: String) {
        val code = try {
            JsonParser.parseString(codeData).asJsonObject.get("code").asInt
        } catch (e: Exception) {
            LogUtils.e("H5 onError $codeData: $e")
            return
        }
        if (code == ErrorCode.token无效.value || code == ErrorCode.新版token无效.value ||
            code == ErrorCode.token过期.value || code == ErrorCode.账号在其他手机登录.value
        ) {
            showAuthentication(code)
        }
    }
}
