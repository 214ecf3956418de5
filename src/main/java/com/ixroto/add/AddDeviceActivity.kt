/*
 * Hosts the add-device flow: the launch intent's device id, password, type, add type and optional
 * Wi-Fi credentials are copied into a shared view model, and the progress fragment is shown first.
 * The activity then reacts to the view model's LiveData events. Success launches
 * AddDeviceAfterActivity and finishes. Login, server or invalid-id errors swap in the failure
 * fragment with an error type. A "Wi-Fi info set" event joins the given network, through a network
 * request on Android 10+ or WifiUtils before that. onDestroy undoes the network binding for Wi-Fi
 * and AP add types, then releases the view model.
 */
package com.ixroto.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddAddDeviceActivityBinding
import com.ixroto.add.fragment.AddDeviceFailFragment
import com.ixroto.add.fragment.AddDeviceFragment
import com.ixroto.add.viewmode.AddDeviceConnectViewMode
import com.ixroto.base.BaseActivity
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDeviceActivity : BaseActivity<AddAddDeviceActivityBinding>() {

    private val addDeviceFragment: AddDeviceFragment by lazy {
        AddDeviceFragment()
    }

    private val addDeviceFailFragment: AddDeviceFailFragment by lazy {
        AddDeviceFailFragment()
    }

    /**
     * These two fields are set only by connectWifi on Android 10+, and onDestroy reads them to
     * unbind and unregister.
     */
    private var callBack: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null

    private val viewMode: AddDeviceConnectViewMode by lazy {
        ViewModelProvider(this)[AddDeviceConnectViewMode::class.java]
    }

    companion object {

        //接入类型
        const val ADD_LTE_DEVICE_TYPE = 1
        const val ADD_WIFI_DEVICE_TYPE = 2
        const val ADD_AP_DEVICE_TYPE = 3
        const val ADD_LINE_DEVICE_TYPE = 4

        /**
         * Used for add types that carry no Wi-Fi credentials, so onDate reads wifiSsid and wifiPwd
         * as empty strings.
         */
        fun startAddDeviceActivity(activity:Activity,did:String,pwd:String,type:String,addType:Int){
            val intent  = Intent(activity,AddDeviceActivity::class.java)
            intent.putExtra("did",did)
            intent.putExtra("pwd",pwd)
            intent.putExtra("type",type)
            intent.putExtra("addType",addType)
            activity.startActivity(intent)
        }

        /**
         * The AP variant fixes addType to ADD_AP_DEVICE_TYPE and passes the credentials of the
         * network to join.
         */
        fun startAddDeviceActivity(activity:Activity,did:String,pwd:String,type:String,wifiSsid:String,wifiPwd:String){
            val intent  = Intent(activity,AddDeviceActivity::class.java)
            intent.putExtra("did",did)
            intent.putExtra("pwd",pwd)
            intent.putExtra("type",type)
            intent.putExtra("addType",ADD_AP_DEVICE_TYPE)
            intent.putExtra("wifiSsid",wifiSsid)
            intent.putExtra("wifiPwd",wifiPwd)
            activity.startActivity(intent)
        }
    }

    override fun getViewBind(): AddAddDeviceActivityBinding {
        return AddAddDeviceActivityBinding.inflate(layoutInflater)
    }

    /**
     * Missing string extras become "", and a missing addType falls back to 1
     * (ADD_LTE_DEVICE_TYPE).
     */
    override fun onDate(savedInstanceState: Bundle?) {
        intent?.let {
            viewMode.wifiSsid = it.getStringExtra("wifiSsid") ?: ""
            viewMode.wifiPwd = it.getStringExtra("wifiPwd") ?: ""
            viewMode.did = it.getStringExtra("did") ?: ""
            viewMode.pwd = it.getStringExtra("pwd") ?: ""
            viewMode.type = it.getStringExtra("type") ?: ""
            viewMode.addType = it.getIntExtra("addType", 1)
            // The type is trimmed here so that DeviceUtil.isLTE and AddDeviceAfterActivity receive
            // it without surrounding spaces.
            viewMode.type = viewMode.type.trim()
        }


        // Any emission counts as success; the emitted value is ignored.
        viewMode.deviceInfoMutableLiveData.observe(this) {
            addDevSuccess()
        }

        // Error type 1 marks a failed login to the device.
        viewMode.loginDeviceErrorLiveData.observe(this) {
            showAddDeviceFailFragment(1)
        }

        // The payload is read as [code, message], with a missing code treated as "-1". For
        // example, ["12043", "x"] gives error type 2 and the message is not shown. ["500", "busy"]
        // gives the default failure page, then shows "busy".
        viewMode.addDeviceToServerErrorLiveData.observe(this) {
            val cmd = it.getOrNull(0) ?: "-1"
            val msg = it.getOrNull(1) ?: ""
            if (cmd.safeToInt() == 12043) {
                showAddDeviceFailFragment(2)
                return@observe
            }
            showAddDeviceFailFragment()
            if (msg.isEmpty()) {
                return@observe
            } else {
                showErrorMsg(msg)
            }
        }

        //无效的did
        viewMode.invalidDidLiveData.observe(this) {
            // The call switches to the main dispatcher before it changes fragments.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    showAddDeviceFailFragment()
                }
            }
        }

        //设置wifi信息成功 连接wifi
        viewMode.setWifiInfoLiveData.observe(this) {
            // Only a true value starts the Wi-Fi join; false is ignored.
            if (it) {

                connectWifi()

            }
        }

    }


    private fun addDevSuccess() {
        // When the success UI completes, the callback opens the follow-up screen with the
        // collected data, then finish removes this activity from the back stack.
        addDeviceFragment.showAddSuccessUI {
            AddDeviceAfterActivity.showAddDeviceAfterActivity(
                this, viewMode.did, viewMode.type
                , viewMode.connectInfo, viewMode.deviceInfo
            )
            finish()
        }
    }


    override fun onViewBing() {
        // Both fragments use the same container, so the failure page takes the place of the
        // progress page.
        showFragment(addDeviceFragment, R.id.fl_fragment_container)
    }

    //添加设备失败页面
    fun showAddDeviceFailFragment(errorType: Int = 0) {
        addDeviceFailFragment.errorType = errorType
        addDeviceFailFragment.is4g = DeviceUtil.isLTE(viewMode.type)
        showFragment(addDeviceFailFragment, R.id.fl_fragment_container)
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.add_device//"添加设备"
    }

    private fun connectWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The request asks for a Wi-Fi transport that matches this SSID and WPA2 passphrase.
            val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsid(viewMode.wifiSsid)
                .setWpa2Passphrase(viewMode.wifiPwd)
                .build()
            val networkRequest =
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(wifiNetworkSpecifier).build()

            connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            callBack = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Binding the process makes its later connections use this network instead of
                    // the system default.
                    connectivityManager?.bindProcessToNetwork(network)
                    LogUtils.e("wifi 连接成功")
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    LogUtils.e("wifi 连接失败")
                }
            }
            // callBack was assigned just above, so the non-null assertion holds at this point.
            connectivityManager?.requestNetwork(networkRequest, callBack!!)

        } else {
            // Before Android 10, WifiUtils joins the network with a 40 s timeout (40 × 1000 ms),
            // and the result is only logged.
            WifiUtils.withContext(this)
                .connectWith(viewMode.wifiSsid, viewMode.wifiPwd)
                .setTimeout(40 * 1000L)
                .onConnectionResult(object : ConnectionSuccessListener {
                    override fun success() {
                        LogUtils.e("wifi 连接成功")
                    }

                    override fun failed(errorCode: ConnectionErrorCode) {
                        LogUtils.e("wifi 连接失败")
                    }
                })
                .start()
        }
    }

    override fun onDestroy() {
        // The value 2 equals ADD_WIFI_DEVICE_TYPE, and only these two add types go through the
        // Wi-Fi join path.
        if (viewMode.addType == 2 || viewMode.addType == ADD_AP_DEVICE_TYPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Passing null restores default routing for the process before the callback is
                // unregistered.
                connectivityManager?.bindProcessToNetwork(null)
                connectivityManager?.unregisterNetworkCallback(callBack!!)
            }
        }
        // The view model is released before the base class teardown.
        viewMode.release()
        super.onDestroy()
    }

    override fun canShowAd(): Boolean {
        return false
    }


}
