/*
 * Runs a three-step add-device flow inside one fragment container and is reachable by the ARouter
 * path /add/ApAddActivity. The hint fragment is shown first. Fragments then call
 * showWifiInfoInputFragment and showSwitchWifiFragment to advance, and the last call carries the
 * entered ssid and pwd. The activity reads no intent data.
 */
package com.ixroto.add

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.miterel.aisee.add.databinding.AddApAddActivityBinding
import com.ixroto.add.fragment.AddDeviceHintFragment
import com.ixroto.add.fragment.SwitchWifiFragment
import com.ixroto.add.fragment.WifiInfoInputFragment
import com.ixroto.base.BaseActivity

@Route(path = "/add/ApAddActivity")
class ApAddActivity : BaseActivity<AddApAddActivityBinding>() {

   val addDeviceHintFragment by lazy { AddDeviceHintFragment(2) }
    val wifiInfoInputFragment by lazy { WifiInfoInputFragment() }
    val switchWifiFragment by lazy { SwitchWifiFragment() }
    override fun getViewBind(): AddApAddActivityBinding {
        return AddApAddActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onViewBing() {
        showFragment(addDeviceHintFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.ap_add_device
    }

    fun showWifiInfoInputFragment() {
        showFragment(wifiInfoInputFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    /**
     * The same lazy fragment instance is reused, so calling this again replaces the earlier ssid
     * and pwd before the fragment is shown.
     */
    fun showSwitchWifiFragment(ssid: String, pwd: String) {
        switchWifiFragment.ssid = ssid
        switchWifiFragment.pwd = pwd
        showFragment(switchWifiFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun canShowAd(): Boolean {
        return false
    }

}
