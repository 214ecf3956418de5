/*
 * Explains why location services are needed and sends the user to the system location settings.
 */
package com.ixroto.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.add.databinding.AddLocationSettingActivityBinding
import com.ixroto.base.BaseActivity

/** Tells why the location service is needed and opens its system settings. */
@Route(path = "/add/LocationSettingActivity")
class LocationSettingActivity : BaseActivity<AddLocationSettingActivityBinding>() {

    companion object {
        fun startLocationSettingActivity(activity: Activity) {
            activity.startActivity(Intent(activity, LocationSettingActivity::class.java))
        }
    }

    override fun getViewBind(): AddLocationSettingActivityBinding {
        return AddLocationSettingActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        binding.btnOpenLocation.setOnClickListener {
            // The activity finishes as settings open, so coming back from settings returns to the
            // screen before this one.
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            finish()
        }
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.location_tip_title
    }

    override fun canShowAd(): Boolean {
        return false
    }
}
