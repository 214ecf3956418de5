package com.ixroto.add.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.add.AddDeviceActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * The add flow of one camera: connect and log in over P2P, hand an AP camera the home Wi-Fi, then
 * bind it to the account on the server (AddDeviceConnectViewModeAddDevice stores it).
 */
class AddDeviceConnectViewMode : ViewModel() {

    var wifiSsid = ""
    var wifiPwd = ""
    var did = ""
    var pwd = ""
    var type = ""
    var addType = AddDeviceActivity.ADD_LTE_DEVICE_TYPE
    var connectInfo = ""
    var addDeviceInfo: DeviceInfo? = null
    val deviceInfo: DeviceInfo? get() = addDeviceInfo
    var is4gSupportCloud = false
    val faceValue = 0
    val humanoidValue = 0

    val p2pSDK: P2pSDK = P2pSDK.getInstance()
    val loginInfo by lazy { AddDeviceConnectViewModeLoginInfo() }

    val deviceInfoMutableLiveData = MutableLiveData<DeviceInfo>()
    val loginDeviceErrorLiveData = MutableLiveData<Boolean>()
    val addDeviceToServerErrorLiveData = AddDeviceConnectViewModeAddDeviceToServerErrorLiveData()
    val invalidDidLiveData = MutableLiveData<Boolean>()
    val setWifiInfoLiveData = MutableLiveData<Boolean>()

    /** Set once the server call is under way, so later login callbacks don't bind twice. */
    @Volatile
    private var isAddToServer = false

    private val connectCallBack = object : DeviceConnectCallBack {
        override fun onConnectCallBack(did: String, status: DeviceConnectCallBack.ConnectStatus, errorCode: Int, value: Any?) {
            LogUtils.e("add connect $did:$status")
            when (status) {
                DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS -> {
                    if (addType == AddDeviceActivity.ADD_AP_DEVICE_TYPE && wifiSsid.isNotEmpty()) {
                        p2pSDK.setDeviceWifi(did, wifiSsid, wifiPwd, 0, 4)
                    } else {
                        addDeviceToServer()
                    }
                }

                DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_FAILED,
                DeviceConnectCallBack.ConnectStatus.CONNECT_PASSWORD_ERROR -> loginDeviceErrorLiveData.postValue(true)

                else -> {}
            }
        }
    }

    /**
     * Reply 835 to setDeviceWifi: the camera joins the home Wi-Fi and the phone goes back to it; a camera
     * that refuses the network (result not 0) keeps its old one, and the add ends on the fail page.
     */
    private val cmdCallBack = object : CmdCallBack {
        override fun onCmdCall(did: String, cmdType: Int, cmd: Any?) {
            if (cmdType == 835) {
                if ((cmd as CMD.IOTYPE_USER_IPCAM_SETWIFI.IOTYPE_USER_IPCAM_SETWIFI_RESP).result != 0) {
                    // the add fails before the server is asked; the activity shows its fail page for any code
                    addDeviceToServerErrorLiveData.postValue(listOf("835", ""))
                    return
                }
                setWifiInfoLiveData.postValue(true)
                addDeviceToServer()
            }
        }
    }

    fun startAddDeviceFlow() {
        if (!DeviceUtil.checkDidIsMyDid(did)) {
            invalidDidLiveData.postValue(true)
            return
        }
        isAddToServer = false
        val device = Device()
        device.did = did
        device.pwd = pwd
        device.type = type
        device.isLowDevice = DeviceUtil.isLowPowerDevice(type)
        device.cameraMode = DeviceUtil.checkDeviceCameraType(type)
        p2pSDK.setDeviceConnectCallBack(did, connectCallBack)
        p2pSDK.setCmdCallBack(did, cmdCallBack)
        p2pSDK.connect(device)
    }

    private fun addDeviceToServer() {
        if (isAddToServer) return
        isAddToServer = true
        val map = mapOf("did" to AesUtil.encrypt(did, "YOUR_AES_KEY"), "pwd" to pwd, "devType" to type, "devName" to "IPCAMERA", "uid" to loginInfo.uid)
        httpRequest({ HttpClient.api.addDevice(map.json()) }, { device ->
            device?.let { AddDeviceConnectViewModeAddDevice(did, pwd, type, this, false, DeviceUtil.isLTE(type))(it) }
        }, { code, msg ->
            addDeviceToServerErrorLiveData.postValue(listOf(code, msg))
        }, {})
    }

    fun disconnectAndRemove() {
        if (did.isEmpty()) return
        p2pSDK.removeCallBack(did, cmdCallBack)
        p2pSDK.setDeviceConnectCallBack(did, null)
        // A bound camera stays connected for the device list.
        if (addDeviceInfo == null) p2pSDK.removeConnect(did)
    }

    fun release() {
        disconnectAndRemove()
    }
}
