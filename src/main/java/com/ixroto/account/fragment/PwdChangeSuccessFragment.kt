/*
 * Shows a full-screen confirmation after a password change, padding its content below the
 * transparent status bar; its one button finishes the host activity.
 */
package com.ixroto.account.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.account.databinding.AccountPwdChangeSuccessFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.Screen

class PwdChangeSuccessFragment : BaseFragment<AccountPwdChangeSuccessFragmentBinding>() {

    override fun getViewBind(): AccountPwdChangeSuccessFragmentBinding {
        return AccountPwdChangeSuccessFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        setStatusBarColor(R.color.color_00000000, true)
        binding.llContainer.run {
            setPadding(paddingLeft, Screen.getStatusBarHeight(requireActivity()), paddingRight, paddingBottom)
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        binding.btnGoLogin.setOnClickListener {
            // Finishing the activity closes this screen together with any other fragments that
            // activity holds.
            requireActivity().finish()
        }
    }

    /**
     * Nothing to observe, since this screen shows no data.
     */
    override fun onDate(savedInstanceState: Bundle?) {

    }
}
