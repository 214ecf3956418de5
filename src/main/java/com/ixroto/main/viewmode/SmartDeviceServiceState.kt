/*
 * Applies a fetched alarm service list to the devices. It resets each device's stored alarm
 * values, rebuilds the shared expired and expiring list, and writes each service's status, sound
 * level and remaining time to the database and preferences. It then posts the device list to the
 * view model's live data. The reset runs first, so devices with no service entry keep empty
 * values.
 */
package com.ixroto.main.viewmode

import android.content.Context

import com.ixroto.base.bean.AlarmService
import com.ixroto.base.bean.expiredAndExpiringAlarmOrderList
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.sdk.debug.LogUtils

internal suspend fun updateSmartDeviceServiceState(
    service : List<AlarmService>,
    list: List<DeviceInfo>,
    mode: DeviceViewMode,
    position:Int,
    context: Context
){
    list.forEach {
        DeviceInfoSp.setSmartAlarmState(it.did,"")
        DeviceInfoSp.setSmartSoundAlarmState(it.did,false)
        DeviceInfoSp.setDeviceAlarmDaysRemaining(it.did,0)
    }
    // Cleared before refilling so that entries from a previous call do not linger.
    expiredAndExpiringAlarmOrderList.clear()
    service.run {
        forEach {
            // Only statuses 2 and 3 are checked, and a matching device is added only when its
            // 7-day order prompt for "home" is enabled.
            if (it.status==2 || it.status==3) list.forEach { device->
                if (device.did==it.did){
                    if (DeviceInfoSp.getDevice7DayAlarmOrderShow(device.did,it.status.toString(),"home")){
                        expiredAndExpiringAlarmOrderList.add(device)
                    }
                }
            }
            RoomDataBase.updateDeviceSmartAlarmState(it.did,it.status.toString())
            DeviceInfoSp.setSmartAlarmState(it.did,it.status.toString())
            DeviceInfoSp.setSmartSoundAlarmState(it.did,it.level==1)
            try {
                var remainingSeconds = it.remainSeconds.toInt()
                if (it.remainSeconds < 0L) {
                    remainingSeconds = -remainingSeconds
                }
                // For example, 90000 seconds gives 1 day, 1800 seconds gives 0 days and 0 hours
                // and is stored as 1 hour, and -7200 is negated to 2 hours.
                val dayInt = remainingSeconds / 86400
                val remainingHours = remainingSeconds % 86400 / 3600
                if (dayInt == 0) {
                    var hourInt = remainingHours
                    // less than one hour left still counts as one hour
                    if (hourInt == 0){
                        hourInt = 1
                    }
                    DeviceInfoSp.setDeviceAlarmHourRemaining(it.did,hourInt)
                } else {
                    DeviceInfoSp.setDeviceAlarmDaysRemaining(it.did,dayInt)
                }
                // Runs once per service entry and always on the device at position; an exception
                // anywhere in this block skips only the rest of this entry.
                mode.dealAiAlarmUpgrade(list[position], context)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    mode.deviceSmartServiceState.postValue(list)
    LogUtils.e("getDeviceServiceList {$service}")
    LogUtils.e("ExpiredAndExpiringAlarmOrderList.size {${expiredAndExpiringAlarmOrderList.size}}")
}
