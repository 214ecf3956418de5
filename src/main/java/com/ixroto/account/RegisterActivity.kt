/*
 * Hosts RegisterFragment in the fragment container and replaces the back button image with
 * ic_back. Activity results are forwarded to that fragment, and PictureCheck is initialised in
 * onDate and on each resume, then destroyed after super.onDestroy.
 */
package com.ixroto.account

import android.content.Intent
import android.os.Bundle

import com.miterel.aisee.account.R
import com.miterel.aisee.account.databinding.AccountRegisterActivityBinding
import com.ixroto.account.fragment.RegisterFragment
import com.ixroto.base.BaseActivity
import com.ixroto.base.utils.PictureCheck

class RegisterActivity : BaseActivity<AccountRegisterActivityBinding>() {


    /**
     * This lazy single instance is both the fragment that is shown and the one that receives
     * forwarded results.
     */
    val registerFragment by lazy {
        RegisterFragment()
    }

    override fun getViewBind(): AccountRegisterActivityBinding {
        return AccountRegisterActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        PictureCheck.init(this)
    }

    override fun onViewBing() {
        showFragment(registerFragment, R.id.fl_fragment_container)
    }

    override fun setBackBtnImage(): Int {
        return com.miterel.aisee.res.R.mipmap.ic_back
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its requestCode, goes to registerFragment after the superclass
        // handles it.
        registerFragment.onActivityResult(requestCode, resultCode, data)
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
