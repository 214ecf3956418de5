/*
 * Finishes adding a device that has been found, in one suspend call. It builds a stored record
 * from the Device and publishes it through the view model's LiveData. It posts an add-finished
 * event and sets password, type and camera mode on the SDK's connection entry. It records the
 * connection state and password flag in DeviceTempCache, saves the record through RoomDataBase and
 * raises the stored device count. Last, it posts a device-list refresh event and uploads function
 * points. Its results are kept in mode.connectInfo and mode.addDeviceInfo for the view model to
 * read.
 */
package com.ixroto.add.viewmode

import com.ixroto.base.bean.Device
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toMMDDHHSS
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils

import ppcs.sdk.interfaces.DeviceConnectCallBack

internal class AddDeviceConnectViewModeAddDevice(
    private val did: String,
    private val pwd: String,
    private val devType:String,
    private val mode: AddDeviceConnectViewMode,
    private val isAiVoice:Boolean,
    private val isCloud:Boolean
){
    suspend operator fun invoke(device: Device) {
        val isLte=DeviceUtil.isLTE(devType)
        BkCloudState.delDev(did)
        val deviceInfo = device.convertDeviceInfo()
        deviceInfo.pwd = pwd
        deviceInfo.devName = "IPCAMERA"
        deviceInfo.iS4g = DeviceUtil.isLTE(devType)
        deviceInfo.devType = devType
        deviceInfo.is4gSupportCloud = mode.`is4gSupportCloud`
        deviceInfo.isAiVoice = isAiVoice
        deviceInfo.cstoSuitState = ""
        deviceInfo.simState = ""
        deviceInfo.bindtime = System.currentTimeMillis().toMMDDHHSS()
        deviceInfo.isCsto = if (isLte) isCloud else true   //4g设备取决于是否开通云存储，其他设备默认为true
        mode.deviceInfoMutableLiveData.postValue(deviceInfo)
        EventBusUtil.eventBus.post(Event.AddDeviceFinish(did))
        val connectInfo = mode.p2pSDK.getDevice(did)
        connectInfo.pwd = pwd
        connectInfo.type = devType
        connectInfo.cameraMode = DeviceUtil.checkDeviceCameraType(devType)
        // Checks the view model's own type rather than devType. A low-power device has its SDK
        // connection dropped and removed and is cached as online; any other device is cached as
        // connected.
        if (DeviceUtil.isLowPowerDevice(mode.type)) {
            mode.p2pSDK.disConnect(did)
            mode.p2pSDK.removeConnect(did)
            DeviceTempCache.addConnectStatus(did, DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value)
        } else {
            DeviceTempCache.addConnectStatus(did, DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value)
        }
        // The JSON form of the connection entry is logged before it is stored on the view model.
        mode.connectInfo = connectInfo.toJson().apply { LogUtils.e("---ext connectInfo:$this") }
        mode.addDeviceInfo = deviceInfo
        DeviceTempCache.addPasswordError(did,false)
        RoomDataBase.insertDeviceInfo(deviceInfo)
        // The count is read and then written back plus one, so a stored 3 becomes 4.
        val deviceAllCount= SharedPreferencesUtil.getInt("device_all_count")
        SharedPreferencesUtil.putInt("device_all_count",deviceAllCount+1)
        if (isLte){
            // Only LTE devices get a SIM entry in the cache, set to 0.
            DeviceTempCache.addSimCirClip(did,0)
        }
        EventBusUtil.eventBus.post(Event.UpDataDeviceList())
        PointUtil.upDeviceFunctionPoint(did,devType,mode.faceValue,mode.humanoidValue)
    }
}
