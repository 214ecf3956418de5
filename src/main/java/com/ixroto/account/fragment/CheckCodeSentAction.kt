/*
 * Runs once the server accepts a captcha check: it calls countDown on the send-code view with its
 * label and 120, then shows the SMS-sent success message.
 */
package com.ixroto.account.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.extra.countDown

internal class CheckCodeSentAction(private val fragment: RegisterFragment) : () -> Unit {
    override fun invoke() {
        val str = fragment.getString(R.string.send_check_code)
        fragment.binding.tvSendCheckCode.countDown(str, 120L)
        val sendCodeStr = fragment.getString(R.string.sms_send_code_success)
        fragment.showSuccessMsg(sendCodeStr)
    }

}
