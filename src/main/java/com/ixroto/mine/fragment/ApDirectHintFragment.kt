/*
 * Guides the user through joining a camera's own Wi-Fi hotspot and then adds that camera as a
 * device. Once the view is set up it asks for location permission and then reads the current SSID,
 * through a registered network callback on Android 12 and later or through WifiManager and
 * ConnectivityManager on older versions. An SSID containing "HAP-" and at least 21 characters long
 * is kept in apSsid and switches the hint to the connected state. Otherwise the hint links to the
 * system Wi-Fi settings. Tapping next builds a DeviceInfo from the SSID for the view model, and
 * its LiveData result is posted on the event bus before the activity finishes.
 */
package com.ixroto.mine.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineApDirectHintFragmentBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.runOnUI
import com.ixroto.mine.viewmodel.ApDirectViewMode
import com.sdk.debug.LogUtils

class ApDirectHintFragment:BaseFragment<MineApDirectHintFragmentBinding>() {
    companion object {
        const val ADD_AP_DEV_NAME = "IPCAMERA"
        const val AP_STATE_FAIL = 1
        const val AP_STATE_SUCCESS = 2
    }

    /**
     * SSID of the joined hotspot with surrounding quotes removed. It stays empty until a matching
     * network is seen, and the next button shows an error instead of adding a device while it is
     * empty.
     */
    var apSsid = ""
    private var wifiManager: WifiManager? = null
    private val connectManager by lazy {
        requireActivity().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * netRequest and callBack are only created by heightWifiAndroid10 on API 31 and later.
     * onResume reuses them to request the network again, and onDestroy unregisters the callback.
     */
    private var netRequest: NetworkRequest? = null
    private var callBack: ConnectivityManager.NetworkCallback? = null
    private var apState = AP_STATE_FAIL
    private val viewMode by lazy { ViewModelProvider(this).get(ApDirectViewMode::class.java) }
    /**
     * Registered in onViewBing, so goToConnect must not run before it. Its result callback is
     * empty, so after returning from Wi-Fi settings the SSID is re-read in onResume.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    override fun getViewBind(): MineApDirectHintFragmentBinding {
     return    MineApDirectHintFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

        // Every device info the view model emits hides the loading view, announces the new device
        // on the event bus and closes the activity.
        viewMode.deviceInfoLiveData.observe(this) {
           hindLoading()
            EventBusUtil.eventBus.post(Event.AddApDeviceFinish(it))
            requireActivity().finish()
        }

    }
    override fun onViewBing() {
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

        wifiManager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        binding.btnNext.setOnClickListener {
            if (apSsid.isNotEmpty()){
                addApDev()
            }else{
             showErrorMsg(getString(com.miterel.aisee.res.R.string.connect_fail))
            }
        }
        // Starts in the failed state, so the first hint links to Wi-Fi settings before any SSID is
        // known.
        showConnectStateStr(AP_STATE_FAIL)
        showLocalPermission()
    }

    /**
     * Without fine location, an explanation dialog comes first. Only its allow button continues to
     * checkPermission, and cancelling leaves the SSID unread here.
     */
    private fun showLocalPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                content = getString(com.miterel.aisee.res.R.string.request_local_permission_content),
                sureListener = { checkPermission() },
                cancelListener = {},
                cancel = getString(com.miterel.aisee.res.R.string.not_allow),
                sure = getString(com.miterel.aisee.res.R.string.allow),
                colorId = com.miterel.aisee.res.R.color.color_424F5C,
                title = getString(com.miterel.aisee.res.R.string.request_local_permission_title)

            )
        } else {
            checkPermission()
        }
    }

    /**
     * Reads the SSID straight away if fine location is already held. Otherwise it requests both
     * location permissions and reads it only after they are granted.
     */
    private fun checkPermission() {
        val permissionList = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            getPermission(permissionList) {
                getWifiSSID()
            }
        } else {
            getWifiSSID()
        }
    }

    /**
     * The callback runs only when every requested permission is granted, so a partial grant does
     * nothing. A denial shows a dialog only when the user has chosen not to be asked again.
     */
    fun getPermission(permissions: Array<String>, function: () -> Unit) {
        XXPermissions.with(this).permission(permissions.toList())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        function()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        showDeniedDialog(permissions)
                    }
                }
            })
    }

    /**
     * The list passed in holds the permissions reported as denied. If any of them is a location
     * permission, the location tip is shown.
     */
    fun showDeniedDialog(permissions: List<String>) {
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        val locationGranted = permissions.filter {
            locationPermissions.contains(it)
        }
        val isNeverDenied = locationGranted.isNotEmpty()
        if (isNeverDenied) {
            showLocationTip()
        }
    }


    /**
     * The allow button routes to the location settings screen by its router path. Cancel does
     * nothing.
     */
    private fun showLocationTip() {
        showConfirmDialog(
            content = getString(com.miterel.aisee.res.R.string.location_tip_desc),
            sureListener = {
                val path = "/add/LocationSettingActivity"
                ARouter.getInstance().build(path).navigation()
            },
            cancelListener = {},
            cancel = getString(com.miterel.aisee.res.R.string.not_allow),
            sure = getString(com.miterel.aisee.res.R.string.allow),
            colorId = com.miterel.aisee.res.R.color.color_424F5C,
            title = getString(com.miterel.aisee.res.R.string.location_tip_title)
        )
    }


    private fun addApDev() {

        // Drops the first four characters, the length of "HAP-". For example
        // "HAP-ABCDEFGHIJKLMNOPQ" (21 characters) gives the did "ABCDEFGHIJKLMNOPQ".
        val ssid = apSsid.substring("HAP-".length)
        val deviceInfo = DeviceInfo()
        deviceInfo.did = ssid
        // Password, type, name and id are fixed values passed to connectDevice as they are.
        deviceInfo.pwd = "123"
        deviceInfo.devType = "01"
        deviceInfo.devName = ADD_AP_DEV_NAME
        deviceInfo.id = -1L
        viewMode.connectDevice(deviceInfo)
        // The loading view stays up until the deviceInfoLiveData observer hides it.
        showLoading()
    }

    private fun goToConnect() {
        launch.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
    }


    private fun getWifiSSID() {
        try {
            // Branches on API 31 (S). Any exception is only printed, so the hint stays in the
            // failed state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                heightWifiAndroid10()
            } else {
                lowWifiAndroid10()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    override fun onResume() {
        super.onResume()
        // Below API 31 the SSID is polled again on every resume. On newer versions the network is
        // requested again with a 2000 ms timeout, only while no usable SSID is stored and a
        // callback already exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            lowWifiAndroid10()
        }else{
            if (apSsid.isEmpty() || apSsid == "<unknown ssid>"){
                if (callBack != null && netRequest !=null ){
                    connectManager.requestNetwork(netRequest!!, callBack!!,2000)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun heightWifiAndroid10() {
        netRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        // FLAG_INCLUDE_LOCATION_INFO asks for location-sensitive fields such as the SSID to be
        // kept in the transport info the callback receives.
        callBack = object : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                val networkCapabilities = connectManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    // Wi-Fi is the only transport in the request, so the transport info is read as
                    // WifiInfo.
                    val wifiInfo = networkCapabilities.transportInfo as WifiInfo
                    var ssid = wifiInfo.ssid
                    // The SSID may arrive wrapped in double quotes. For example "\"HAP-X\""
                    // becomes "HAP-X".
                    if (!ssid.isNullOrEmpty() && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length - 1);
                    }
                    LogUtils.e("---kkk ssid:$ssid")
                    // Network callbacks do not run on the main thread, so view changes are posted
                    // through runOnUI.
                    if (ssid == "<unknown ssid>") {
                        runOnUI {
                            showConnectStateStr(AP_STATE_FAIL)
                        }
                    } else if (ssid.contains("HAP-") && ssid.length >= 21) {
                        runOnUI {
                            binding.apply {
                                btnNext.setText(com.miterel.aisee.res.R.string.next_step)
                                apSsid = ssid
                                showConnectStateStr(AP_STATE_SUCCESS)
                            }
                        }
                    }
                }

            }

        }
        // Stays registered until onDestroy, so onAvailable can fire again whenever a Wi-Fi network
        // becomes available.
        connectManager.registerNetworkCallback(netRequest!!, callBack!!)
    }

    /**
     * Returns false only when the SSID is unknown and neither fallback finds a name. In every
     * other case it returns true, whether or not the SSID matched.
     */
    private fun lowWifiAndroid10(): Boolean {
        val wifiInfo = wifiManager?.connectionInfo
        var ssid = wifiInfo?.ssid
        if (!ssid.isNullOrEmpty() && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1);
        }
        LogUtils.e("---kkk ssid:$ssid")

        if (ssid == "<unknown ssid>") {
            val netId = wifiInfo?.networkId
            // First fallback for an unknown SSID is the extra info of the Wi-Fi NetworkInfo.
            var mSsid:String? = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.extraInfo
            if (mSsid == null || mSsid.isEmpty()) {
                // Second fallback scans the configured networks for the current networkId. If
                // several match, the last one wins.
                val wifiConfiguration: List<WifiConfiguration>? = wifiManager?.configuredNetworks
                wifiConfiguration?.forEach {
                    val config : WifiConfiguration = it
                    if (config.networkId == netId) {
                        mSsid = config.SSID
                    }

                    LogUtils.e("---kkk ssid:${it.SSID}")
                }
            }
            LogUtils.e("---kkk ssid:$mSsid")
            // A fallback name that does not match the hotspot rule still returns true and leaves
            // the state as it was.
            if (mSsid != null && mSsid!!.isNotEmpty()) {
                if (mSsid!!.startsWith("\"") && mSsid!!.endsWith("\"")) {
                    mSsid = mSsid!!.substring(1, mSsid!!.length - 1);
                }
                if (mSsid!!.contains("HAP-") && mSsid!!.length >= 21) {
                    apSsid = mSsid!!
                    showConnectStateStr(AP_STATE_SUCCESS)
                }
                return true
            } else {
                // Clears any earlier match so the next button cannot add a stale device.
                apSsid = ""
                showConnectStateStr(AP_STATE_FAIL)
                return false
            }
        } else if (ssid != null && ssid.contains("HAP-") && ssid.length >= 21) {
            apSsid = ssid
            binding.btnNext.setText(com.miterel.aisee.res.R.string.next_step)
            showConnectStateStr(AP_STATE_SUCCESS)

        }
        return  true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback only exists on API 31 and later, so unregistering is limited to those
        // versions. The field is cleared afterwards so the callback is not reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if (callBack != null){
                connectManager.unregisterNetworkCallback(callBack!!)
            }
            callBack = null
        }
    }

    /**
     * Any state other than AP_STATE_SUCCESS, including the default 0, is treated as a failure. On
     * success the hint is formatted with apSsid, so apSsid must be set before calling.
     */
    private fun showConnectStateStr(state: Int = 0) {
        this.apState = state
        val isSuccess = state == AP_STATE_SUCCESS
        var connectMsg =
            getString(com.miterel.aisee.res.R.string.ap_direct_no_connect_hint_one)
        var oneAction:()->Unit = {}
        if (isSuccess) {
            connectMsg = String.format(
                App.app.getStr(com.miterel.aisee.res.R.string.ap_direct_connect_hint_one),apSsid
            )
        }else{
            oneAction = { goToConnect()}
        }

        binding.apply {
            tvOneHint.apply {
                // The hint strings are parsed as HTML, so their markup shows as formatting.
                text = HtmlCompat.fromHtml(connectMsg, HtmlCompat.FROM_HTML_MODE_LEGACY)
                setOnClickListener { oneAction.invoke() }
            }
            tvTwoHint.apply {
                // The second hint and the link to Wi-Fi settings are only offered while not
                // connected.
                isVisible = !isSuccess
            }
        }
    }

}
