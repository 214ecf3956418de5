/*
 * Shows AccountLoginFragment in the fragment container once the view is set up. PictureCheck is
 * initialised in onDate and again on each resume, and it is destroyed after super.onDestroy.
 */
package com.ixroto.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.miterel.aisee.account.R
import com.miterel.aisee.account.databinding.AccountLoginActivityBinding
import com.ixroto.account.fragment.AccountLoginFragment
import com.ixroto.base.BaseActivity
import com.ixroto.base.utils.PictureCheck

@Route(path = "/account/LoginActivity")
class LoginActivity : BaseActivity<AccountLoginActivityBinding>() {

    /**
     * The instance is created together with the activity. switchToAccountLogin always shows this
     * same instance, whereas accountLoginFragment() builds a new one on each call.
     */
    val accountLoginFragment = AccountLoginFragment()

    fun accountLoginFragment(): AccountLoginFragment {
        return AccountLoginFragment()
    }

    override fun getViewBind(): AccountLoginActivityBinding {
        return AccountLoginActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        PictureCheck.init(this)
    }

    override fun onViewBing() {
        switchToAccountLogin()
    }

    fun switchToAccountLogin() {
        showFragment(accountLoginFragment, R.id.fl_fragment_container)
    }

    override fun onResume() {
        // As in onDate, init runs before super.onResume.
        PictureCheck.init(this)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        PictureCheck.destroy()
    }
}
