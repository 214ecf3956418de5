/*
 * Opens a verification screen for either a phone number or an email. The companion launchers store
 * the type (2 for phone, 4 for email) and the account as intent extras. When the inherited flow
 * calls confirmAction, the type picks the matching bind screen and this screen closes. The title
 * comes from the view model's verifyTitle.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent

import com.miterel.aisee.mine.databinding.MineInfoPhoneOrEmailCodeActivityBinding

class ResetVerifyCodeActivity : VerifyActivity<MineInfoPhoneOrEmailCodeActivityBinding>() {

    companion object {
        fun resetPhone(activity: Activity, phoneNumber: String?) {
            val intent = Intent(activity, ResetVerifyCodeActivity::class.java).apply {
                putExtra("verifyType",
                    2
                )
                putExtra("verifyAccount", phoneNumber)
            }
            activity.startActivity(intent)
        }

        fun resetEmail(activity: Activity, email: String?) {
            val intent = Intent(activity, ResetVerifyCodeActivity::class.java).apply {
                putExtra("verifyType",
                    4
                )
                putExtra("verifyAccount", email)
            }
            activity.startActivity(intent)
        }
    }

    override fun confirmAction() {
        // Only types 2 and 4 lead anywhere. Any other value leaves the activity open with no
        // navigation.
        when (verifyType) {
            2 -> {
                // The bind screen is started before finish, so it replaces this one on the back
                // stack.
                BindPhoneActivity.bindPhone(this)
                finish()
            }
            4 -> {
                BindEmailActivity.bindEmail(this)
                finish()
            }
            else -> {}
        }
    }


    override fun getViewBind() = MineInfoPhoneOrEmailCodeActivityBinding.inflate(layoutInflater)
    override fun setTitle() = viewMode.verifyTitle()

}
