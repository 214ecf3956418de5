/*
 * Switches a single container between an APN configuration fragment and a QR code fragment.
 * isAPNConfiguration records which of the two was shown last. The back button uses it to either
 * finish the activity or return to the APN step. showSwitchWifiFragment hands the APN content to
 * the QR fragment with empty Wi-Fi fields. hindTitle and showTitle switch the title bar between a
 * black look with hidden back and title views and a transparent look with them visible.
 */
package com.ixroto.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.miterel.aisee.add.databinding.AddApnConfigurationActivityBinding
import com.ixroto.add.fragment.ApnConfigurationFragment
import com.ixroto.add.fragment.QrCodeFragment
import com.ixroto.base.BaseActivity

class ApnConfigurationActivity:BaseActivity<AddApnConfigurationActivityBinding>() {

    companion object{
        fun startApnConfigurationActivity(activity: Activity){
            val intent = Intent(activity, ApnConfigurationActivity::class.java)
            activity.startActivity(intent)
        }
    }

    val apnConfigurationFragment by lazy { ApnConfigurationFragment() }
    val qrCodeFragment by lazy { QrCodeFragment() }
    /**
     * True while the APN fragment is current. Each show method sets it before swapping fragments,
     * and the back listener reads it.
     */
    private var isAPNConfiguration = true

    override fun getViewBind(): AddApnConfigurationActivityBinding {
        return AddApnConfigurationActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        showAPNConfigurationFragment()
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Back from the APN step closes the activity; back from the QR step returns to the APN
        // step instead.
        setBackBtnClickListener {
            if (isAPNConfiguration){
                finish()
            }else{
                showAPNConfigurationFragment()
            }
        }
    }

    fun showAPNConfigurationFragment(){
        setTitleStr(getString(com.miterel.aisee.res.R.string.apn_card_config))
        isAPNConfiguration = true
        showFragment(apnConfigurationFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    fun showSwitchWifiFragment(apnContent:String){
        setTitleStr(getString(com.miterel.aisee.res.R.string.scan_qrcode_add_device))
        isAPNConfiguration = false
        // ssid and pwd are cleared so that the QR fragment holds only apnContent and no values
        // left over from an earlier use.
        qrCodeFragment.ssid = ""
        qrCodeFragment.pwd = ""
        qrCodeFragment.apnContent = apnContent
        showFragment(qrCodeFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    fun hindTitle(){
        binding.title.setBackgroundColor(Color.BLACK)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000,false)
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.iv_back).visibility = View.GONE
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.tv_title).visibility = View.GONE
    }

    fun showTitle(){
        binding.title.setBackgroundColor(Color.TRANSPARENT)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_00000000,false)
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.iv_back).visibility = View.VISIBLE
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.tv_title).visibility = View.VISIBLE
        // This assignment replaces every other system UI flag with only the light-status-bar flag.
        // The status bar colour set just below overrides the transparent colour given to
        // setStatusBarColor, so the bar ends up white.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
    }

}
