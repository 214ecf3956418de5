// Stands in for WifiUtils (com.thanosfisherman.wifiutils, not served here): joins a Wi-Fi network
// through WifiManager (the pre-Android-10 way) and reports once it is joined or the time is up.
package com.thanosfisherman.wifiutils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

class WifiUtils private constructor(context: Context) {

    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val handler = Handler(Looper.getMainLooper())
    private var ssid = ""
    private var password = ""
    private var timeoutMillis = 30_000L
    private var listener: ConnectionSuccessListener? = null

    fun connectWith(ssid: String, password: String): WifiUtils {
        this.ssid = ssid
        this.password = password
        return this
    }

    fun setTimeout(timeoutMillis: Long): WifiUtils {
        this.timeoutMillis = timeoutMillis
        return this
    }

    fun onConnectionResult(listener: ConnectionSuccessListener): WifiUtils {
        this.listener = listener
        return this
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun start() {
        if (!wifiManager.isWifiEnabled && !wifiManager.setWifiEnabled(true)) {
            report(ConnectionErrorCode.COULD_NOT_ENABLE_WIFI)
            return
        }
        // Only an open network (empty password) or a WPA pre-shared key is set up here, whereas
        // WifiUtils scans first and takes the security type from the found network's scan result.
        val config = WifiConfiguration().apply {
            SSID = "\"$ssid\""
            if (password.isEmpty()) {
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            } else {
                preSharedKey = "\"$password\""
            }
        }
        val networkId = wifiManager.addNetwork(config)
        if (networkId == -1) {
            report(ConnectionErrorCode.COULD_NOT_CONNECT)
            return
        }
        wifiManager.disconnect()
        if (!wifiManager.enableNetwork(networkId, true) || !wifiManager.reconnect()) {
            report(ConnectionErrorCode.COULD_NOT_CONNECT)
            return
        }
        val deadline = SystemClock.uptimeMillis() + timeoutMillis
        // Joining is detected here by polling connectionInfo every POLL_MILLIS, whereas WifiUtils
        // listens for Wi-Fi state broadcasts.
        handler.post(object : Runnable {
            override fun run() {
                val info = wifiManager.connectionInfo
                if (info != null && info.ssid == "\"$ssid\"" &&
                    info.supplicantState == SupplicantState.COMPLETED
                ) {
                    listener?.success()
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    report(ConnectionErrorCode.TIMEOUT_OCCURRED)
                } else {
                    handler.postDelayed(this, POLL_MILLIS)
                }
            }
        })
    }

    private fun report(code: ConnectionErrorCode) {
        handler.post { listener?.failed(code) }
    }

    companion object {
        private const val POLL_MILLIS = 500L

        @JvmStatic
        fun withContext(context: Context): WifiUtils = WifiUtils(context)
    }
}
