/*
 * Runs the password recovery flow inside one fragment container, moving between ForgetPwdFragment,
 * SettingPwdFragment and PwdChangeSuccessFragment. The launch extras jumpType, account and
 * thirdLogin are read lazily once from the intent. A jumpType of 97 with a non-empty account opens
 * directly on the password-setting step, and on that path a finished change closes the activity
 * instead of showing the success screen. Hosted fragments move the flow forward by calling
 * showSettingPwdFragment and showPwdChangeSuccessFragment, and both the toolbar back button and
 * the hardware back key go through thirdBackAction.
 */
package com.ixroto.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.account.R
import com.miterel.aisee.account.databinding.AccountForgetPwdActivityBinding
import com.ixroto.account.fragment.ForgetPwdFragment
import com.ixroto.account.fragment.PwdChangeSuccessFragment
import com.ixroto.account.fragment.SettingPwdFragment
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.utils.PictureCheck

@Route(path = "/account/ForgetPwdActivity")
class ForgetPwdActivity : BaseActivity<AccountForgetPwdActivityBinding>() {

    /**
     * Each fragment is lazy, so it is created on first use and the same instance is reused every
     * time it is shown again.
     */
    val forgetPwdFragment by lazy {
        ForgetPwdFragment()
    }

    val settingPwdFragment by lazy {
        SettingPwdFragment()
    }

    private val jumpType by lazy {
        // A null intent or a missing extra gives -1, which never equals 97 or 1, so the default
        // flow and the default back behaviour apply.
        intent?.getIntExtra("jumpType", -1) ?: -1
    }

    private val account by lazy {
        intent?.getStringExtra("account") ?: ""
    }

    private val thirdLogin by lazy {
        intent?.getIntExtra("thirdLogin", -1) ?: -1
    }

    val pwdChangeSuccessFragment by lazy {
        PwdChangeSuccessFragment()
    }

    override fun getViewBind(): AccountForgetPwdActivityBinding {
        return AccountForgetPwdActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        PictureCheck.init(this)
    }

    override fun onViewBing() {

        // For example, jumpType 97 with account "a" opens the setting step with an empty captcha,
        // while jumpType 97 with an empty account falls back to forgetPwdFragment.
        if (jumpType == 97 && account.isNotEmpty()) {
            showSettingPwdFragment(account, "")
        } else {
            showFragment(forgetPwdFragment, R.id.fl_fragment_container)
        }
    }

    fun showSettingPwdFragment(account: String, captcha: String) {
        // The account, the captcha and this activity's thirdLogin value are assigned to the reused
        // instance before showFragment runs.
        settingPwdFragment.apply {
            this.account = account
            this.captcha = captcha
            this.thirdLogin=this@ForgetPwdActivity.thirdLogin
        }.also {
            showFragment(settingPwdFragment, R.id.fl_fragment_container)
        }
    }

    fun showPwdChangeSuccessFragment() {
        if (jumpType == 97) {
            finish()
        } else {
            // The back icon comes from the shared res module's layout and is hidden before the
            // success screen is shown.
            findViewById<ImageView>(com.miterel.aisee.res.R.id.iv_back).visibility = View.GONE
            showFragment(pwdChangeSuccessFragment, R.id.fl_fragment_container)
        }
    }

    override fun onResume() {
        // PictureCheck.init runs here before super.onResume as well as in onDate, and it is paired
        // with PictureCheck.destroy after super.onDestroy.
        PictureCheck.init(this)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        PictureCheck.destroy()
    }

    private fun thirdBackAction(){
        // Only when thirdLogin is 1 and the visible fragment is a SettingPwdFragment does back
        // close every activity through App.app.finishAll and route to /main/TabActivity. Every
        // other case just finishes this activity.
        if (thirdLogin == 1 && getCurrentVisibleFragment() is SettingPwdFragment) {
            App.app.finishAll()
            ARouter.getInstance().build("/main/TabActivity").navigation()
        } else {
            finish()
        }
    }

    override fun backBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            thirdBackAction()
        }
    }

    override fun onPhoneBackPressed() {
        thirdBackAction()
    }
}
