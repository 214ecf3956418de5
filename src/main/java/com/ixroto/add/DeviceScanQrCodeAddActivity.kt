/*
 * Hosts three steps in one container: AddDeviceHintFragment in scan-QR mode first, then
 * WifiInfoInputFragment, then QrCodeFragment. The show methods are public so that callers move the
 * flow on; showQrcodeFragment hands the entered SSID and password to QrCodeFragment before showing
 * it. hindTitle and showTitle switch the title bar and status bar between a black look without the
 * back button or title text and the normal transparent one.
 */
package com.ixroto.add

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.add.databinding.AddDeviceScanQrCodeAddActivityBinding
import com.ixroto.add.fragment.AddDeviceHintFragment
import com.ixroto.add.fragment.QrCodeFragment
import com.ixroto.add.fragment.WifiInfoInputFragment
import com.ixroto.base.BaseActivity

/**
 * Add by Wi-Fi QR code: the camera's start hint, then the Wi-Fi the camera should join, then the
 * QR code that carries it for the camera to read.
 */
@Route(path = "/add/DeviceScanQrCodeAddActivity")
class DeviceScanQrCodeAddActivity : BaseActivity<AddDeviceScanQrCodeAddActivityBinding>() {

    /**
     * Each fragment is created once on first use and reused if its step is shown again.
     */
    val addDeviceHintFragment by lazy { AddDeviceHintFragment(AddDeviceHintFragment.SCAN_QRCODE_TYPE) }
    val wifiInfoInputFragment by lazy { WifiInfoInputFragment() }
    val qrCodeFragment by lazy { QrCodeFragment() }

    override fun getViewBind(): AddDeviceScanQrCodeAddActivityBinding {
        return AddDeviceScanQrCodeAddActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        showFragment(addDeviceHintFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.scan_qrcode_add_device
    }

    fun showWifiInfoInputFragment() {
        showFragment(wifiInfoInputFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    fun showQrcodeFragment(ssid: String, pwd: String) {
        // ssid and pwd are set before showing, so the fragment has them when it builds the code.
        qrCodeFragment.ssid = ssid
        qrCodeFragment.pwd = pwd
        showFragment(qrCodeFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    /** The enlarged code shows on black, without the title bar. */
    fun hindTitle() {
        binding.title.setBackgroundColor(Color.BLACK)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000, false)
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.iv_back).visibility = View.GONE
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.tv_title).visibility = View.GONE
    }

    fun showTitle() {
        // Undoes each of the four changes hindTitle makes.
        binding.title.setBackgroundColor(Color.TRANSPARENT)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff, true)
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.iv_back).visibility = View.VISIBLE
        binding.title.findViewById<View>(com.miterel.aisee.res.R.id.tv_title).visibility = View.VISIBLE
    }

    override fun canShowAd(): Boolean {
        return false
    }
}
