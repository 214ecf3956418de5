package com.ixroto.account.viewmode

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.ixroto.base.bean.Login
import com.ixroto.base.constant.Constant
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.saveUserInfo
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.HttpClient
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shared by the fragments of one account activity: login, register, forgotten password. Every
 * request answers through success, error (code, message) and complete, like httpRequest.
 */
class LoginViewMode : ViewModel() {

    /**
     * The last text typed into any field; observers only use it as a signal to recheck their
     * buttons.
     */
    val mInputValue = MutableLiveData<String>()

    fun updateInput(value: String) {
        mInputValue.value = value
    }

    /**
     * Signs in with account (e-mail or phone) and password. The returned user and its token are
     * saved before success runs.
     */
    fun login(
        account: String,
        pwd: String,
        success: (Login) -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.login(
                mapOf(
                    "account" to account,
                    "pwd" to pwd,
                    "appid" to Constant.APP_ID,
                    "lang" to Locale.getDefault().language
                ).json()
            )
        }, {
            if (it != null) {
                saveUserInfo(it)
                success(it)
            }
        }, { code, msg -> error(code, msg) }, { complete() })
    }

    /**
     * The region codes where phone numbers may register, handed on as a JSON list of strings.
     */
    fun getOpenCountryCode(context: Context, action: (String) -> Unit) {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        httpRequest({
            HttpClient.api.getOpenCountryCode(version, "android")
        }, {
            if (it != null) action(if (it is String) it else it.toJson())
        }, { _, _ -> }, {})
    }

    /**
     * Sends the picture check's answer to the server; once it passes, a verification code is sent
     * to account (a phone number in the country of countryCode's calling code).
     */
    fun checkCaptcha(
        captcha: JsonObject,
        account: String,
        countryCode: Int,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.validateCaptcha(
                captcha.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            )
        }, {
            sendVerifyCode(account, countryCode, success, error, complete)
        }, { code, msg ->
            error(code, msg)
            complete()
        }, {})
    }

    private fun sendVerifyCode(
        account: String,
        countryCode: Int,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.getVerifyCode(
                mapOf("account" to account, "countryCode" to countryCode.toString(), "lang" to Locale.getDefault().language).json()
            )
        }, { success() }, { code, msg -> error(code, msg) }, { complete() })
    }

    /**
     * type 1 checks a code sent for a forgotten password.
     */
    fun checkSmsVerifyCode(
        type: Int,
        account: String,
        code: String,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.checkSmsVerifyCode(
                mapOf("type" to type.toString(), "account" to account, "code" to code).json()
            )
        }, { success() }, { c, msg -> error(c, msg) }, { complete() })
    }

    fun registerAccount(
        account: String,
        pwd: String,
        code: String,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.register(
                mapOf(
                    "account" to account,
                    "pwd" to pwd,
                    "code" to code,
                    "appid" to Constant.APP_ID
                ).json()
            )
        }, { success() }, { c, msg -> error(c, msg) }, { complete() })
    }

    /**
     * Sets a new password with the verified code, or with the signed-in token when the code is
     * empty. success gets the token the server returns.
     */
    fun forgetChangePwd(
        account: String,
        pwd: String,
        code: String,
        success: (String) -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.changePwd(
                mapOf("account" to account, "pwd" to pwd, "code" to code).json()
            )
        }, { success(it ?: "") }, { c, msg -> error(c, msg) }, { complete() })
    }
}
