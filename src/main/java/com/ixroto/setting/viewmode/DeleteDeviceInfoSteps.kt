/*
 * Removes a device from SettingViewMode in timed stages: it drops the device's cloud state, resets
 * non-shared devices, reports success on the main thread, then tears down its P2P connection and
 * callbacks.
 */
package com.ixroto.setting.viewmode

import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun SettingViewMode.deleteDeviceInfoSteps(deleteSuccess: () -> Unit) {
    BkCloudState.delDev(deviceInfo.did)
    // Shared devices skip resetDevice, so only owned devices are reset.
    if (!deviceInfo.isSharedDev) {
        this.resetDevice()
    }
    // This pause and the one below place the success callback about a second after the reset and a
    // second before the P2P teardown starts.
    delay(1000)
    // Report success on the main thread without waiting for it
    GlobalScope.launch(Dispatchers.Main) {
        DeviceTempCache.addPasswordError(deviceInfo.did, false)
        deleteSuccess()
    }
    delay(1000)
    p2pSdk.disConnect(deviceInfo.did)
    p2pSdk.removeConnect(deviceInfo.did)
    p2pSdk.removeCallBack(deviceInfo.did, this)
    p2pSdk.setDeviceConnectCallBack(deviceInfo.did, null)
    // Only low-power device types have a low-device heartbeat registration to remove.
    if (DeviceUtil.isLowPowerDevice(deviceInfo?.devType)) {
        p2pSdk.removeHeartBeatLowDevice(deviceInfo.did)
    }
}
