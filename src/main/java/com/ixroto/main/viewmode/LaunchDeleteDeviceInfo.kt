/*
 * Removes a device in a background coroutine. It deletes the device's cloud state and resets the
 * device unless it is shared. After one second it calls result on the main thread, and one second
 * later it disconnects the device and unregisters it from the P2P SDK, including mode's callback.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal inline fun launchDeleteDeviceInfo(
    deviceInfo: DeviceInfo,
    mode: DeviceViewMode,
    crossinline result: () -> Unit
) {
    // GlobalScope ties this work to no lifecycle, so it keeps running after the caller is gone.
    GlobalScope.launch {
        //删除云存储
        BkCloudState.delDev(deviceInfo.did)
        //重置设备
        if (!deviceInfo.isSharedDev) {
            mode.resetDevice(deviceInfo)
        }
        delay(1000)
        GlobalScope.launch(Dispatchers.Main) {
            DeviceTempCache.addPasswordError(deviceInfo.did, false)
            result()
        }
        delay(1000)
        mode.p2pSdk.disConnect(deviceInfo.did)
        mode.p2pSdk.removeConnect(deviceInfo.did)
        mode.p2pSdk.removeCallBack(deviceInfo.did, mode)
        mode.p2pSdk.setDeviceConnectCallBack(deviceInfo.did, null)
        if (DeviceUtil.isLowPowerDevice(deviceInfo?.devType))
            mode.p2pSdk.removeHeartBeatLowDevice(deviceInfo.did)

    }
}
