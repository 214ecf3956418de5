/*
 * Binds an email address to the account, built on the shared verification flow in VerifyActivity.
 * Typed input is pushed into the view model's account value. confirmAction reads that value back,
 * stores the email locally, shows a success message that finishes the screen and runs
 * checkPwdSetting with the same address.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import com.miterel.aisee.mine.databinding.MineInfoBindEmailActivityBinding
import com.miterel.aisee.res.R as MiterelResR
import com.ixroto.base.extra.updateUserInfo

class BindEmailActivity : VerifyActivity<MineInfoBindEmailActivityBinding>() {

    override fun getViewBind(): MineInfoBindEmailActivityBinding =
        MineInfoBindEmailActivityBinding.inflate(
            layoutInflater
        )

    override fun onViewBing() {
        super.onViewBing()
        binding.etInputEmail.addInputBackCall { viewMode.updateAccount(it) }
    }
    override fun confirmAction() {
        // If the account value is still null, nothing happens.
        viewMode.mAccount.value?.let {
            updateUserInfo(mEmail = it)
            showSuccessMsg(getString(MiterelResR.string.bind_email_success)) { finish() }
            checkPwdSetting(it)
        }
    }

    /**
     * The title comes from the view model rather than a fixed string resource.
     */
    override fun setTitle(): Int = viewMode.verifyTitle()

    companion object {
        fun bindEmail(activity: Activity) {
            val intent = Intent(activity, BindEmailActivity::class.java)
            intent.putExtra("verifyType", 3)
            activity.startActivity(intent)
        }
    }
}
