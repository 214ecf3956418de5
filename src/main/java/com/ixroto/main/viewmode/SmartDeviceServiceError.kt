/*
 * Logs a failed device service list fetch and resets every given device's smart alarm state to
 * "0", its sound alarm to off and its remaining days to zero.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.sdk.debug.LogUtils

internal suspend fun handleSmartDeviceServiceError(
    code : String,
    msg : String,
    list: List<DeviceInfo>
){
    LogUtils.e("getDeviceServiceList error")
    list.forEach {
        DeviceInfoSp.setSmartAlarmState(it.did,"0")
        DeviceInfoSp.setSmartSoundAlarmState(it.did,false)
        DeviceInfoSp.setDeviceAlarmDaysRemaining(it.did,0)
    }
}
