/*
 * Connects to one device over the P2P SDK, works out its type from a chain of command replies, and
 * publishes a DeviceInfo through deviceInfoLiveData. The connectDevice method registers this
 * object as the device's command callback and starts the heartbeat. onCmdCall then handles three
 * replies in order. The login reply may change defaultType and asks for device info. The
 * device-info reply picks a type from the model bytes, stores codec support flags and asks for the
 * device type. The device-type reply settles the type and publishes. If that last reply has not
 * arrived, a three-second fallback on an IO scope publishes with the type chosen so far; onCleared
 * cancels that scope.
 */
package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack

/**
 * ap直连创建设备页面的数据模块
 */
class ApDirectViewMode :ViewModel(),CmdCallBack{
    private val deviceInfoLiveDataDelegate = lazy { MutableLiveData<DeviceInfo>() }
    val deviceInfoLiveData by deviceInfoLiveDataDelegate
    private val p2pSDKDelegate = lazy { P2pSDK }
    private val p2pSDK by p2pSDKDelegate
    /**
     * The device-type reply clears this flag, and the fallback timer publishes only while it is
     * still true.
     */
    private var delayResetPass = true
    private var type = ""
    private var defaultType = "01"
    private val fallbackScope = CoroutineScope(Dispatchers.IO)

    override fun onCleared() {
        fallbackScope.cancel()
        super.onCleared()
    }

    /**
     * 连接设备
     * @param deviceInfo 设备信息
     */
    fun connectDevice(deviceInfo: DeviceInfo){
        p2pSDK.connect(Device().apply {
            cameraMode = Device.CameraMode.Single
            this.did = deviceInfo.did
            this.pwd = deviceInfo.pwd
            this.type = deviceInfo.devType
            this.isShareDevice = deviceInfo.isSharedDev
            this.connectMode = 1
            this.userId = 0
        })
        p2pSDK.setCmdCallBack(deviceInfo.did, this)
        p2pSDK.startHeartBeat()
    }

    fun release(){
        p2pSDK.disConnectAll()
    }

    private fun getDevType(did: String) {
        p2pSDK.getDeviceType(did)
    }

    private fun getDevInfo(did: String) {
        p2pSDK.getDeviceInfo(did)
    }

    private fun sendDeviceInfo(did: String) {
        val deviceInfo = DeviceInfo()
        deviceInfo.did = did
        deviceInfo.pwd = "123"
        deviceInfo.devType = type
        deviceInfo.devName = "IPCAMERA"
        deviceInfo.id = -1L
        deviceInfo.cstoSuitState = "0"
        deviceInfo.isCsto = true
        deviceInfo.isSharedDev = false
        // postValue is used because sendDeviceInfo can run from the fallback on Dispatchers.IO
        // rather than the main thread.
        deviceInfoLiveData.postValue(deviceInfo)
    }

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when(cmdType){
            // login response
            16 ->{
                cmd as CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
                // defaultType becomes "16" only when ret is 0 and the bit with value 2 in rev[3]
                // is set. For example, rev[3] of 3 matches and 4 does not.
                if(cmd.ret == 0 && (cmd.rev[3].toInt() and 2) == 2){
                    defaultType = "16"
                }
                getDevInfo(did)
            }

            // device info response
            817 ->{
                cmd as CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP
                type = defaultType
                // Scans the model bytes for a 'T' followed by '0', '1' or '2', and takes "19",
                // "20" or "21" at the first hit. With no hit, type stays at defaultType.
                for (i in 0 until  16) {
                    if(cmd.model[i] == 'T'.code.toByte() && cmd.model[i+1] == '0'.code.toByte()){
                        type = "19"
                        break
                    }
                    if(cmd.model[i] == 'T'.code.toByte() && cmd.model[i+1] == '1'.code.toByte()){
                        type = "20"
                        break
                    }
                    if(cmd.model[i] == 'T'.code.toByte() && cmd.model[i+1] == '2'.code.toByte()){
                        type = "21"
                        break
                    }
                }
                //设备是否支持H265编码
                DeviceInfoSp.setIsSupportH2654(did, cmd.isSupportH265)
                //设备是否支持新解码器
                DeviceInfoSp.setDeviceIsSupportNewEncoder(did, cmd.isSupportNewDecoder)
                DeviceInfoSp.setDeviceIsNewH264(did, cmd.isSupportNewH264)
                DeviceInfoSp.setDeviceIsNewMjpeg(did, cmd.isSupportNewMjpeg)
                getDevType(did)
                fallbackScope.launch {
                    delay(3000)
                    if (delayResetPass) {
                        sendDeviceInfo(did)
                    }
                }
            }
            // device type response
            39274 ->{
                delayResetPass = false
                cmd as CMD.IOTYPE_USER_IPCAM_GET_DEVICE_TYPE.IOTYPE_USER_IPCAM_GET_DEVICE_TYPE_RESP
                val newType = when {
                    // Positive codes are padded to two digits, so 5 becomes "05" and 12 stays
                    // "12". Zero or a negative code falls back to defaultType.
                    cmd.deviceType > 0 -> {
                        if (cmd.deviceType < 10) {
                            "0${cmd.deviceType}"
                        } else {
                            "${cmd.deviceType}"
                        }
                    }
                    else -> {
                        defaultType
                    }
                }
                type = newType
                LogUtils.e("type:$newType")
                sendDeviceInfo(did)
            }
        }
    }
}
