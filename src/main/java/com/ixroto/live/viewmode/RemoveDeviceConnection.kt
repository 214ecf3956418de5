/*
 * Run it from a coroutine: after a one-second pause it calls p2pSDK with the device did, then
 * deletes the stored device info and lowers the saved device count by one.
 */
package com.ixroto.live.viewmode

import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.utils.DeviceUtil

import kotlinx.coroutines.delay

// Tears down the P2P connection and its callbacks, then removes the device locally.
internal suspend fun LiveViewModel.removeDeviceConnection() {
    // Nothing is torn down until this delay ends.
    delay(1000)
    p2pSDK.disConnect(deviceInfo.did)
    p2pSDK.removeConnect(deviceInfo.did)
    p2pSDK.removeCallBack(deviceInfo.did, this)
    p2pSDK.setDeviceConnectCallBack(deviceInfo.did, null)
    p2pSDK.setVideoDataComeCallBack(deviceInfo.did, null)
    p2pSDK.setLiveInfoCallBack(deviceInfo.did, null)
    p2pSDK.removePlayBackTimeStampCallBack(deviceInfo.did, this)
    p2pSDK.setLiveDataCallBack(deviceInfo.did, null)
    // Heartbeat removal applies only to devices that DeviceUtil treats as low power.
    if (DeviceUtil.isLowPowerDevice(deviceInfo?.devType)) {
        p2pSDK.removeHeartBeatLowDevice(deviceInfo.did)
    }
    RoomDataBase.deleteDeviceInfo(deviceInfo.did)
    val count = SharedPreferencesUtil.getInt("device_all_count")
    // Example: a saved count of 3 becomes 2.
    SharedPreferencesUtil.putInt("device_all_count", count - 1)
}
