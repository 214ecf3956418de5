/*
 * Shows a small, fixed-size, full-screen prompt saying the user's session has ended. It is started
 * from the application object with an error code. Back presses are ignored, so the confirm button
 * is the only way out. That button wipes the local database and stored token, then routes to the
 * login screen.
 */
package com.ixroto.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.miterel.aisee.base.databinding.AuthenticationActivityBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.app.App
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.jumpCallBack
import com.ixroto.base.utils.Screen

class AuthenticationActivity : BaseActivity<AuthenticationActivityBinding>() {

    /**
     * Read lazily from the launch intent. It is null when the extra is missing, and null falls
     * through to the logged-out message below.
     */
    private val errorCode: String? by lazy {
        intent.getStringExtra("ERROR_CODE")
    }

    companion object {
        fun startAuthenticationActivity(app: App, code: String) {
            val intent = Intent(app.applicationContext, AuthenticationActivity::class.java)
            // Needed because the activity is started from an application context rather than from
            // an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ERROR_CODE", code)
            app.startActivity(intent)
        }
    }

    override fun onPhoneBackPressed() {
        /**不响应*/
    }

    override fun getViewBind(): AuthenticationActivityBinding {
        return AuthenticationActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setStatusBarColor(RES_R.color.color_00000000, true)
        setFullScreen(true)
        // Only codes 11050 and 11051 choose the last-login text. Any other value, including null,
        // chooses the logged-out text.
        binding.tvContent.setText(
            if (errorCode != "11050" &&
                errorCode != "11051"
            ) {
                RES_R.string.your_account_be_log_out
            } else {
                RES_R.string.your_last_login_be_lose
            }
        )


        val layoutParams = window.attributes
        layoutParams.width = Screen.dip2px(this, 280f)
        layoutParams.height = Screen.dip2px(this, 138f)
        window.attributes = layoutParams

        binding.tvSure.setOnClickListener {

            // The Room data is cleared first and the token is blanked second, before navigating.
            // The lambda passed here is empty.
            RoomDataBase.deleteDeleteAll {

            }
            SharedPreferencesUtil.putString("token", "")
            jumpCallBack(
                "/account/LoginActivity", {
                    // The first callback calls finishAll on the app. The trailing lambda is empty.
                    App.app.finishAll()
                }
            ) {  }
        }

    }

    override fun onDate(savedInstanceState: Bundle?) {


    }

}
