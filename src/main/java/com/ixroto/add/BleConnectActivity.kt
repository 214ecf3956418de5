/*
 * Connects over Bluetooth to the device passed in by startBleConnectActivity, then moves on to
 * Wi-Fi entry. The device name and the platform BluetoothDevice travel as intent extras and are
 * rebuilt into the app's BluetoothDevice for BluetoothDeviceManager.connect. BleConnectFragment
 * shows while connecting. On success the name becomes WifiInfoInputFragment's did and that
 * fragment takes the container; on failure an error message shows.
 */
package com.ixroto.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miterel.aisee.add.databinding.AddApAddActivityBinding
import com.ixroto.add.fragment.BleConnectFragment
import com.ixroto.add.fragment.WifiInfoInputFragment
import com.ixroto.base.BaseActivity
import com.ixroto.base.bluetoooth.BluetoothDevice
import com.ixroto.base.bluetoooth.BluetoothDeviceManager

/**
 * Connects the camera picked in the BLE list, then asks for the Wi-Fi that WifiInfoInputFragment
 * sends to it over Bluetooth. The camera's BLE name is its did.
 */
class BleConnectActivity : BaseActivity<AddApAddActivityBinding>() {

    companion object {
        fun startBleConnectActivity(activity: Activity, bluetoothDevice: BluetoothDevice) {
            val intent = Intent(activity, BleConnectActivity::class.java)
            intent.putExtra("deviceName", bluetoothDevice.deviceName)
            // The platform device is Parcelable, so it can travel in the intent.
            intent.putExtra("device", bluetoothDevice.device)
            activity.startActivity(intent)
        }
    }

    val bleConnectFragment by lazy { BleConnectFragment() }
    val wifiInfoInputFragment by lazy { WifiInfoInputFragment() }

    override fun getViewBind(): AddApAddActivityBinding {
        return AddApAddActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        showFragment(bleConnectFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
        val deviceName = intent.getStringExtra("deviceName") ?: ""
        @Suppress("DEPRECATION")
        val device = intent.getParcelableExtra<android.bluetooth.BluetoothDevice>("device") ?: return
        BluetoothDeviceManager.getInstance().connect(this, BluetoothDevice(deviceName, device)) { connected ->
            if (isFinishing) return@connect
            if (connected) {
                // did is set before the fragment shows, so it is there from its first display.
                wifiInfoInputFragment.did = deviceName
                showFragment(wifiInfoInputFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.add_device_fail))
            }
        }
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.ble_add_camera
    }

    override fun canShowAd(): Boolean {
        return false
    }
}
