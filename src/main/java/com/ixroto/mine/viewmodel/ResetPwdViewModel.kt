package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.updateUserInfo
import com.ixroto.base.extra.userInfo
import com.ixroto.base.http.HttpClient

/**
 * 修改密码: the old password (when the account has one), the new one twice, and the change.
 */
class ResetPwdViewModel : ViewModel() {

    val mInputValue = MutableLiveData<String>()
    val mOldPwd = MutableLiveData<String>()
    val mNewPwd = MutableLiveData<String>()
    val mNewPwd2 = MutableLiveData<String>()

    fun isOldPwdNotEmpty(): Boolean = !userInfo.pwd.isNullOrEmpty()

    fun updateOldPwd(pwd: String) {
        mOldPwd.value = pwd
        mInputValue.value = pwd
    }

    fun updateNewPwd(pwd: String) {
        mNewPwd.value = pwd
        mInputValue.value = pwd
    }

    fun updateNewPwd2(pwd: String) {
        mNewPwd2.value = pwd
        mInputValue.value = pwd
    }

    fun isInputNull(): Boolean = (isOldPwdNotEmpty() && mOldPwd.value.isNullOrEmpty()) ||
        mNewPwd.value.isNullOrEmpty() || mNewPwd2.value.isNullOrEmpty()

    /** Both entries of the new password are the same. */
    fun isNewPwdValid(): Boolean = mNewPwd.value == mNewPwd2.value

    /** The server answers the new token; it and the new password are stored before success. */
    fun updatePwd(
        oldPwd: String,
        newPwd: String,
        success: () -> Unit,
        error: (String, String) -> Unit,
        complete: () -> Unit
    ) {
        val body = if (isOldPwdNotEmpty()) mapOf("oldPwd" to oldPwd, "pwd" to newPwd) else mapOf("pwd" to newPwd)
        httpRequest({ HttpClient.api.changePwd(body.json()) }, {
            updateUserInfo(mPwd = newPwd, mTk = it ?: "")
            success()
        }, { c, msg -> error(c, msg) }, { complete() })
    }
}
