/*
 * Shows a screen with a single logout button. A tap opens a confirmation dialog, and confirming
 * calls the view model's del, with a loading indicator shown for the duration. A failed request
 * shows its message, and the success lambda does nothing here.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.mine.databinding.MineSettingLogoutActivityBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseActivity
import com.ixroto.mine.viewmodel.LogoutViewModel

class LogoutActivity : BaseActivity<MineSettingLogoutActivityBinding>() {
    companion object {
        fun startLogoutActivity(activity: Activity) {
            val intent = Intent(activity, LogoutActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Obtained through ViewModelProvider so the same LogoutViewModel survives configuration
     * changes for this activity; created lazily on first use.
     */
    val viewMode by lazy { ViewModelProvider(this).get(LogoutViewModel::class.java) }
    override fun getViewBind() = MineSettingLogoutActivityBinding.inflate(layoutInflater)
    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        binding.btnLogout.setOnClickListener {
            logoutTip()
        }
    }

    private fun logoutTip() {
        showConfirmDialog(
            getString(RES_R.string.logout_dialog_content),
            {
                delUser()
            })
    }

    private fun delUser() {
        // The loading indicator is shown before the request and cleared only by the third lambda
        // given to del, so removing that lambda leaves it on screen.
        showLoading()
        viewMode.del(
            {},
            { code, msg ->
                showErrorMsg(msg)
            },
            {
                hindLoading()
            })
    }

    override fun setTitle() = RES_R.string.setting_logout

}
