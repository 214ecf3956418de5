/*
 * Collects the Wi‑Fi name and password that a device will be set up with, then hands them to
 * whichever host activity is showing it: QR code, access point or Bluetooth. Setting up the view
 * wires the inputs, registers the two result launchers and starts the location permission check.
 * Once permission is granted, the SSID is read either through a network callback (API 31 and up)
 * or through WifiManager (below API 31), and setPwd fills the form. The single registered callback
 * lives in callBack and is unregistered on submit, when the view is destroyed, and before a new
 * one is registered. Passwords are saved keyed by SSID so they can be filled in again later.
 */
package com.ixroto.add.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddWifiInfoInputFragmentBinding
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ixroto.add.AddDeviceActivity
import com.ixroto.add.ApAddActivity
import com.ixroto.add.BleConnectActivity
import com.ixroto.add.DeviceScanQrCodeAddActivity
import com.ixroto.add.LocationSettingActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.bluetoooth.BluetoothDeviceManager
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.createDialog
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.setOnClickListenerById
import com.ixroto.base.extra.showPermission
import com.ixroto.base.extra.toJson
import com.ixroto.base.view.ycDialog.DialogLocal
import com.sdk.debug.LogUtils
import java.nio.ByteBuffer

class WifiInfoInputFragment : BaseFragment<AddWifiInfoInputFragmentBinding>() {

    private val wifiManager: WifiManager by lazy {
        requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val connectManager: ConnectivityManager by lazy {
        requireActivity().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Set by the host before submit; it is only passed on to AddDeviceActivity in the Bluetooth
     * flow.
     */
    var did: String = ""
    private var callBack: ConnectivityManager.NetworkCallback? = null

    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var launch: ActivityResultLauncher<android.content.Intent>

    override fun getViewBind(): AddWifiInfoInputFragmentBinding {
        return AddWifiInfoInputFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onViewBing() {
        binding.etSsid.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Next is enabled only while the SSID field is non-empty; the password is checked
            // separately on click.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    binding.btnNextStep.isEnabled = true
                } else {
                    binding.btnNextStep.isEnabled = false
                }
            }
        })
        binding.btnNextStep.setOnClickListener {
            val ssid = binding.etSsid.text.toString()
            val pwd = binding.etPwd.text.toString()
            if (pwd.isEmpty()) {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.input_wifi_pwd))
                return@setOnClickListener
            }
            // Saving the password under the SSID as key lets setPwd fill it in again the next time
            // the same network is detected.
            SharedPreferencesUtil.putString(ssid, pwd)
            if (requireActivity() is DeviceScanQrCodeAddActivity) {
                (requireActivity() as DeviceScanQrCodeAddActivity).showQrcodeFragment(
                    ssid,
                    pwd
                )
            }
            if (requireActivity() is com.ixroto.add.ApAddActivity) {
                (requireActivity() as com.ixroto.add.ApAddActivity).showSwitchWifiFragment(
                    ssid,
                    pwd
                )
            }
            // In the Bluetooth flow the credentials are sent as the binary frame from sendWifiMsg,
            // and this screen is closed instead of moving to another fragment.
            if (requireActivity() is BleConnectActivity) {
                BluetoothDeviceManager.getInstance().sendData(sendWifiMsg())
                AddDeviceActivity.startAddDeviceActivity(
                    requireActivity(),
                    did,
                    "123",
                    "21",
                    2
                )
                requireActivity().finish()
                LogUtils.e("蓝牙:发送wifi信息到设备")
            }
            // The SSID callback is no longer needed once credentials are submitted, so it is
            // dropped here rather than waiting for onDestroyView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callBack?.let { connectManager.unregisterNetworkCallback(it) }
                callBack = null
            }
        }

        binding.ivSwitchWifi.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            launch.launch(intent)
        }
        // Both click handlers read launch only when tapped, so assigning it after they are set
        // still works. Coming back from Wi‑Fi settings runs the permission check and SSID read
        // again.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            checkFindLocalPermission()
        }
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                val locationGranted = granted
                if (locationGranted) {
                    getWifiSSID()
                } else {
                    showLocationTip()
                }
            }
        binding.etPwd.filters = arrayOf(object : InputFilter {
            // 密码中不允许输入空格
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returning null keeps the typed text as is; otherwise spaces are stripped from
                // the incoming text, pasted text included, so a password can never contain a
                // space.
                return if (source != null && source.contains(" ")) {
                    source.toString().replace(" ", "")
                } else {
                    null
                }
            }
        })
        showLocalPermission()

    }


    private fun showLocalPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The first listener continues to the system permission request; the second leaves the
            // form without a detected SSID, to be typed by hand.
            showConfirmDialog(
                getString(com.miterel.aisee.res.R.string.request_local_permission_content),
                View.OnClickListener {
                    checkFindLocalPermission()
                },
                View.OnClickListener {

                },
                getString(com.miterel.aisee.res.R.string.not_open),
                getString(com.miterel.aisee.res.R.string.open),
                com.miterel.aisee.res.R.color.color_666666,
                getString(com.miterel.aisee.res.R.string.request_local_permission_title)
            )
        } else {
            checkFindLocalPermission()
        }
    }

    override fun onResume() {
        super.onResume()
        // Below API 31 there is no live callback, so the SSID is read again on every resume, for
        // example after returning from Wi‑Fi settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            lowWifiAndroid10()
        }
    }

    override fun onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callBack?.let { connectManager.unregisterNetworkCallback(it) }
            callBack = null
        }
        super.onDestroyView()
    }

    private fun showLocationTip() {
        // The first action opens the in-app location settings screen; the second opens the app's
        // system permission page for fine and coarse location.
        parentFragmentManager.showPermission(
            getString(com.miterel.aisee.res.R.string.location_tip_title),
            getString(
                com.miterel.aisee.res.R.string.location_tip_desc
            ),
            {
                LocationSettingActivity.startLocationSettingActivity(requireActivity())
            },
            {
                XXPermissions.startPermissionActivity(
                    this@WifiInfoInputFragment,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION
                )
            }
        )
    }

    private fun showWifiTip() {
        val dialog = parentFragmentManager.createDialog(
            R.layout.add_hint_wifi_dialog,
            { view, dialog ->
                view.setOnClickListenerById({
                    dialog.dismissDialogFragment()
                }, R.id.iv_close)
                // Opening Wi‑Fi settings through launch means the SSID is read again when the user
                // comes back.
                view.setOnClickListenerById({
                    dialog.dismissDialogFragment()
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    launch.launch(intent)
                }, R.id.btn_i_know)
            }
        )
        dialog.setLocal(DialogLocal.CENTER)
        dialog.show()
    }

    /**
     * Builds a fixed layout frame of 38 + max(32, password bytes) bytes. Offsets 0–1 hold the
     * header, 2–3 the version and 4–5 the length (high byte 0). The SSID starts at offset 6, and
     * the password starts at offset 38. With a 10-byte password the frame is 70 bytes and the
     * length byte is 0x46. With a 40-byte password it is 78 bytes.
     */
    private fun sendWifiMsg(): ByteArray {
        val ssid = binding.etSsid.text.toString()
        val pwd = binding.etPwd.text.toString()
        val paramSsid = ssid.toByteArray()
        val paramPws = pwd.toByteArray()

        // Unwritten bytes in a newly allocated ByteBuffer are zero, so gaps after the SSID and the
        // password are zero padding.
        val byteBuff = ByteBuffer.allocateDirect(38 + maxOf(32, paramPws.size))
        val headByte = byteArrayOf(0x00, 0x01)
        byteBuff.put(headByte)
        val version = byteArrayOf(0x00, 0x01)
        byteBuff.put(version)

        val paramLength = 30 + 8 + maxOf(32, paramPws.size)  // 总长70, longer with a password of more than 32 bytes
        val paramLengthByte = byteArrayOf(0x00, paramLength.toByte())
        byteBuff.put(paramLengthByte)

        byteBuff.put(paramSsid)
        // Jumping to offset 38 places the password at a fixed offset, however long the SSID is.
        byteBuff.position(30 + 8)
        byteBuff.put(paramPws)
        // The limit stays at capacity, so rewinding to 0 makes the whole frame, padding included,
        // the remaining content to copy out.
        byteBuff.position(0)
        val byteArr = ByteArray(byteBuff.remaining())
        byteBuff.get(byteArr)

        LogUtils.e("蓝牙:${byteArr.size}")
        return byteArr
    }

    /**
     * If permission is missing, the request result in permissionLaunch either reads the SSID or
     * shows the location tip.
     */
    private fun checkFindLocalPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }
        getWifiSSID()
    }

    private fun getWifiSSID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            heightWifiAndroid10()
        } else {
            lowWifiAndroid10()
        }
        // The SSID read is still attempted first; the tip only prompts the user to turn Wi‑Fi on.
        if (!wifiManager.isWifiEnabled) {
            showWifiTip()
        }
    }

    private fun heightWifiAndroid10() {
        // 方法一（Android 12 及以上）
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        // FLAG_INCLUDE_LOCATION_INFO is needed for transportInfo to carry the real SSID rather
        // than a redacted one.
        val callBack = object : ConnectivityManager.NetworkCallback(
            ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
        ) {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                val networkCapabilities = connectManager.getNetworkCapabilities(network)
                networkCapabilities?.let {
                    val info = it.transportInfo as WifiInfo
                    var ssid = info.ssid
                    // Stored SSIDs come wrapped in double quotes, so "\"Home\"" becomes Home.
                    ssid?.let { str ->
                        if (str.isNotEmpty() && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = str.substring(1, str.length - 1)
                        }
                    }
                    LogUtils.e("ssid:$ssid")
                    LogUtils.e("bssid:${info.toJson()}")
                    // Callbacks arrive off the main thread, so UI work is posted through runOnUI.
                    // An unknown SSID falls back to the WifiManager path.
                    if (ssid != WifiManager.UNKNOWN_SSID) {
                        this@WifiInfoInputFragment.runOnUI {
                            setPwd(ssid)
                        }
                    } else {
                        this@WifiInfoInputFragment.runOnUI {
                            lowWifiAndroid10()
                        }
                    }
                }
            }
        }
        // Unregistering any earlier callback first keeps at most one registered, which the field
        // relies on for later cleanup.
        this.callBack?.let { connectManager.unregisterNetworkCallback(it) }
        this.callBack = callBack
        connectManager.registerNetworkCallback(request, callBack)
    }

    @Suppress("DEPRECATION")
    private fun lowWifiAndroid10() {
        // 方案一：（Android 12 以下）
        val wifiInfo = wifiManager.connectionInfo
        var ssid: String? = wifiInfo.ssid
        if (!ssid.isNullOrEmpty() && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        LogUtils.e("ssid:$ssid")
        // 如果是未知ssid，使用方案二
        if (ssid != WifiManager.UNKNOWN_SSID) {
            setPwd(ssid!!)
            return
        }
        // 方案二（Android 12 以下）
        val networkId = wifiInfo.networkId
        // Second approach: first the extra info of the Wi‑Fi network info; if that is empty, the
        // saved network whose networkId matches the current connection. If several saved networks
        // match, the last one wins.
        val info = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        ssid = info?.extraInfo
        if (ssid.isNullOrEmpty()) {
            val configs = wifiManager.configuredNetworks
            if (configs != null) {
                for (config in configs) {
                    if (config.networkId == networkId) {
                        ssid = config.SSID
                    }
                }
            }
        }
        // If neither approach yields a name, the field is left as is for manual entry.
        if (ssid != null && ssid!!.isNotEmpty()) {
            if (ssid!!.startsWith("\"") && ssid!!.endsWith("\"")) {
                ssid = ssid!!.substring(1, ssid!!.length - 1)
            }
            setPwd(ssid!!)
        }
    }

    private fun setPwd(ssid: String) {
        binding.etSsid.setText(ssid)
        // Only a non-empty saved password overwrites the password field, so anything already typed
        // is kept for unknown networks.
        SharedPreferencesUtil.getString(ssid).takeIf { it.isNotEmpty() }?.let { binding.etPwd.setText(it) }
    }
}
