/*
 * Hosts FourLiveFragment in this activity's fragment container. It hands the fragment the device
 * string from the intent and a landscape flag, and forwards the back press to it. The window
 * follows orientation: landscape goes full screen, while portrait leaves full screen and uses a
 * black status bar. That choice is reapplied on every resume and on every configuration change.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveFourLiveActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.isScreenHp
import com.ixroto.live.fragment.FourLiveFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/live/FourLiveActivity")
class FourLiveActivity : BaseActivity<LiveFourLiveActivityBinding>() {
    companion object {
        /**
         * liveDevs travels as a plain string; the activity passes it to the fragment unchanged, or
         * as empty when the extra is missing.
         */
        fun startFourLiveActivity(activity: Activity, liveDevs: String) {
            activity.startActivity(
                Intent(activity, FourLiveActivity::class.java)
                    .putExtra("liveDevs", liveDevs)
            )
        }
    }

    private val liveDevs by lazy {
        intent?.getStringExtra("liveDevs") ?: ""
    }

    private val fourLiveFragment by lazy {
        return@lazy FourLiveFragment()
    }

    override fun getViewBind(): LiveFourLiveActivityBinding =
        LiveFourLiveActivityBinding.inflate(layoutInflater)

    private var screenHpError = false
    override fun onDate(savedInstanceState: Bundle?) {
        if (isLandscape(this)) {
            // Read only when the activity starts in landscape, and true when the stored
            // "live_screen" value is 2; in portrait the flag stays false.
            screenHpError = SharedPreferencesUtil.getInt("live_screen") == 2
        }
    }

    override fun onViewBing() {
        isScreenHp()

        // Both fields are set before showFragment, so the fragment already has them when it is
        // attached.
        fourLiveFragment.myLiveDevs = liveDevs
        fourLiveFragment.resumeScreenHp = screenHpError
        showFragment(fourLiveFragment, R.id.fl_fragment_container)

    }

    /**
     * Back handling goes entirely to the fragment; super is not called here, so the base class's
     * handling does not run.
     */
    override fun onPhoneBackPressed() {
        fourLiveFragment.backEvent()
    }

    private fun landscapeView() {
        setFullScreen(true)
    }

    private fun portraitView() {
        setFullScreen(false)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000)
    }

    override fun onResume() {
        super.onResume()
        if (isLandscape(this)) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun canShowAd(): Boolean {
        return false
    }

    override fun needKeepOn(): Boolean {
        return true
    }
}
