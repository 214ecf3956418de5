package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ixroto.base.extra.checkEmail
import com.ixroto.base.extra.delUserInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.miterel.aisee.res.R
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 验证码: binding a phone (verifyType 1) or e-mail (3) with a code sent to it, and checking the
 * bound phone (2) or e-mail (4) before it is changed; also logs the user out.
 */
class VerifyCodeViewModel : ViewModel() {

    val mInputValue = MutableLiveData<String>()
    val mAccount = MutableLiveData<String>()
    val mErrorValue = MutableLiveData<String>()
    val mLoading = MutableLiveData<Boolean>()

    private var verifyType = 2
    private var verifyAccount = ""
    private var code = ""

    fun config() {
        mLoading.value = false
    }

    fun config(type: Int, account: String) {
        verifyType = type
        verifyAccount = account
    }

    /** Binding types take the account typed on the screen; checks use the bound one. */
    private val isBind get() = verifyType == 1 || verifyType == 3
    private val isPhone get() = verifyType == 1 || verifyType == 2

    fun updateAccount(account: String) {
        mAccount.value = account
        mInputValue.value = account
    }

    fun updateCode(value: String) {
        code = value
        mInputValue.value = value
    }

    fun isInputNull(): Boolean = code.isEmpty() || (isBind && mAccount.value.isNullOrEmpty())

    fun sendAccount(): String? = if (isBind) mAccount.value else verifyAccount

    fun verifyTitle(): Int = when (verifyType) {
        1 -> R.string.bind_phone
        3 -> R.string.bind_email
        4 -> R.string.verify_old_email
        else -> R.string.verify_old_phone
    }

    fun verifyTypeRes(): Int = verifyTitle()

    fun verifyHintRes(): Int = when (verifyType) {
        1 -> R.string.bind_phone_tip
        3 -> R.string.bind_email_tip
        else -> R.string.send_check_code
    }

    fun sendSmsError(): Int = if (isPhone) R.string.place_input_phone_number else R.string.please_input_email

    /** A phone must be a valid number of countryCode's region, an e-mail a valid address. */
    fun checkAccount(account: String?, countryCode: Int): Boolean {
        if (account.isNullOrEmpty()) return false
        if (!isPhone) return account.checkEmail()
        val util = PhoneNumberUtil.getInstance()
        return try {
            util.isValidNumber(util.parse(account, util.getRegionCodeForCountryCode(countryCode)))
        } catch (e: Exception) {
            false
        }
    }

    fun errorMsg(msg: String) {
        mLoading.value = false
        mErrorValue.value = msg
    }

    fun loading() {
        mLoading.value = true
    }

    fun checkCaptcha(
        captcha: JsonObject,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        httpRequest({
            HttpClient.api.validateCaptcha(captcha.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, { success() }, { c, msg -> error(c, msg) }, { complete() })
    }

    /** Sends a code to account; countdown starts on the button once it is sent. */
    fun sendSmsCode(account: String, countryCode: Int, countdown: () -> Unit) {
        httpRequest({
            HttpClient.api.getVerifyCode(
                mapOf("account" to account, "countryCode" to countryCode.toString(), "lang" to Locale.getDefault().language).json()
            )
        }, { countdown() }, { _, msg -> errorMsg(msg) }, { mLoading.value = false })
    }

    /**
     * Binding sends the code with the new phone or e-mail, which the server binds once the code
     * matches; a check only asks the server whether the code sent to the bound account matches.
     */
    fun checkSmsVerifyCode(
        code: String,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        val account = sendAccount() ?: ""
        when (verifyType) {
            1 -> httpRequest({ HttpClient.api.updatePhone(mapOf("phone" to account, "code" to code).json()) },
                { success() }, { c, msg -> error(c, msg) }, { complete() })
            3 -> httpRequest({ HttpClient.api.updateMail(mapOf("email" to account, "code" to code).json()) },
                { success() }, { c, msg -> error(c, msg) }, { complete() })
            else -> httpRequest({
                HttpClient.api.checkSmsVerifyCode(
                    mapOf("type" to verifyType.toString(), "account" to account, "code" to code).json()
                )
            }, { success() }, { c, msg -> error(c, msg) }, { complete() })
        }
    }

    /** Logs out on the server; the stored user is dropped before success runs. */
    fun logout(success: () -> Unit, error: (String, String) -> Unit, complete: () -> Unit) {
        httpRequest({ HttpClient.api.logOut() }, {
            delUserInfo()
            success()
        }, { c, msg -> error(c, msg) }, { complete() })
    }
}
