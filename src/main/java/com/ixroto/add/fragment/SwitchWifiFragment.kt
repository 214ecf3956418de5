/*
 * Guides the user onto a device's own Wi-Fi hotspot and detects when the phone has joined it. The
 * switch-network text opens system Wi-Fi settings, and onResume re-reads the connected SSID on
 * return. From API 31 (S) a network callback reads the name from WifiInfo; older releases use the
 * deprecated WifiManager path, which is also the callback's fallback. A name containing "HAP-" of
 * at least 21 characters is kept in apSsid and turns the button into next step, which starts
 * AddDeviceActivity with ssid and pwd; both must be assigned before that tap.
 */
package com.ixroto.add.fragment

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.miterel.aisee.add.databinding.AddSwitchWifiFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.add.AddDeviceActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.runOnUI
import com.sdk.debug.LogUtils

class SwitchWifiFragment : BaseFragment<AddSwitchWifiFragmentBinding>() {
    /**
     * Stays empty until a matching hotspot name is detected; the next-step branch and onResume
     * both read it.
     */
    internal var apSsid = ""
    lateinit var ssid: String
    lateinit var pwd: String
    private lateinit var launch: ActivityResultLauncher<Intent>
    private val wifiManager by lazy { requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    private val connectManager by lazy { requireActivity().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private var netRequest: NetworkRequest? = null
    /**
     * Built together with netRequest and only on API 31+, so onResume re-requests and onDestroy
     * unregisters only when it is non-null.
     */
    private var callBack: ConnectivityManager.NetworkCallback? = null
    override fun getViewBind(): AddSwitchWifiFragmentBinding {
        return AddSwitchWifiFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        binding.tvSwitchNetwork.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            launch.launch(intent)
        }
        // The result callback is empty because the reread happens in onResume when settings
        // returns, not here.
        launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

            }

        binding.btnNextStep.setOnClickListener {
            // The button label doubles as state: it only reads next step after a hotspot name has
            // been accepted.
            if (binding.btnNextStep.text == getText(R.string.next_step)) {
                // Drops the first four characters. For example "HAP-" followed by 17 characters
                // yields a 17-character model id.
                val modelId = apSsid.substring(4)
                AddDeviceActivity.startAddDeviceActivity(
                    requireActivity(),
                    modelId,
                    "123",
                    "01",
                    ssid,
                    pwd
                )
                requireActivity().finish()
            } else {
                // Without a detected hotspot, the same button just reopens Wi-Fi settings.
                binding.tvSwitchNetwork.callOnClick()
            }
        }

        // Any failure while reading the SSID is only printed, leaving the button in its initial
        // state.
        try {
            getWifiSSID()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getWifiSSID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            heightWifiAndroid10()
        } else {
            lowWifiAndroid10()
        }
    }


    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            lowWifiAndroid10()
        } else {
            // Re-requests only while no usable name is stored, with a 2000 ms timeout, reusing the
            // callback built at startup.
            if (apSsid.isEmpty() || apSsid == "<unknown ssid>") {
                if (callBack != null && netRequest != null) {
                    connectManager.requestNetwork(netRequest!!, callBack!!, 2000)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun heightWifiAndroid10() {
        netRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        // FLAG_INCLUDE_LOCATION_INFO is what lets transportInfo carry a real SSID instead of the
        // unknown placeholder.
        callBack = object : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
            @Suppress("SameParameterValue")
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // onAvailable runs off the main thread, which is why view and apSsid updates below
                // go through runOnUI.
                val netCapabilities = connectManager.getNetworkCapabilities(network)
                netCapabilities?.let {
                    val info = it.transportInfo as WifiInfo
                    var ssid = info.ssid
                    if (!ssid.isNullOrEmpty()) {
                        // WifiInfo returns UTF-8 names wrapped in double quotes, so "\"HAP-x\""
                        // becomes "HAP-x" before matching.
                        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = ssid.substring(1, ssid.length - 1)
                        }
                    }
                    LogUtils.e("ssid:$ssid")

                    // "<unknown ssid>" is the platform placeholder when the name cannot be read,
                    // so it triggers the older lookup instead.
                    if (ssid != "<unknown ssid>") {
                        if (ssid.contains("HAP-") && ssid.length >= 21) {
                            runOnUI {
                                binding.tvConnectHint.text =
                                    java.lang.String.format(
                                        getString(R.string.switch_wifi_hap_connect),
                                        ssid
                                    )
                                binding.btnNextStep.setText(R.string.next_step)
                                apSsid = ssid
                            }
                            // Leaves onAvailable once the UI update is posted; nonmatching names
                            // fall through and change nothing.
                            return
                        }
                    } else {
                        // On this API level the deprecated lookup may still find a name through
                        // its fallbacks.
                        runOnUI { lowWifiAndroid10() }
                    }

                }

            }
        }
        connectManager.registerNetworkCallback(netRequest!!, callBack!!)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Suppress("DEPRECATION")
    private fun lowWifiAndroid10(): Boolean {
        val info = wifiManager.connectionInfo
        var ssid = info.ssid
        if (!ssid.isNullOrEmpty()) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
        }
        LogUtils.e("ssid:$ssid")

        if (ssid != "<unknown ssid>") {
            if (ssid.contains("HAP-") && ssid.length >= 21) {
                binding.tvConnectHint.text =
                    java.lang.String.format(getString(R.string.switch_wifi_hap_connect), ssid)
                binding.btnNextStep.setText(R.string.next_step)
                apSsid = ssid
            }
        } else {
            // SSID is hidden; fall back to the network info or the saved configurations
            val netId = info.networkId
            // Tries the network info's extra text first, then the saved configuration whose
            // networkId equals the current one.
            var name = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.extraInfo
            if (name.isNullOrEmpty()) {
                wifiManager.configuredNetworks?.forEach {
                    if (it.networkId == netId) name = it.SSID
                    LogUtils.e("ssid:${it.SSID}")
                }
            }
            LogUtils.e("ssid:$name")
            if (name.isNullOrEmpty()) {
                return false
            }
            // Saved names carry the same quotes, so they are stripped before the same "HAP-" and
            // length test.
            if (name!!.startsWith("\"") && name!!.endsWith("\"")) {
                name = name!!.substring(1, name!!.length - 1)
            }
            if (name!!.contains("HAP-") && name!!.length >= 21) {
                binding.tvConnectHint.text =
                    java.lang.String.format(getString(R.string.switch_wifi_hap_connect), name)
                binding.btnNextStep.setText(R.string.next_step)
                apSsid = name!!
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering mirrors the API 31 check that created the callback; clearing it stops
        // onResume from reusing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callBack?.let {
                connectManager.unregisterNetworkCallback(it)
            }
            callBack = null
        }
    }
}
