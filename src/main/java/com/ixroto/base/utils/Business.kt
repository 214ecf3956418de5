/*
 * Decides per device whether gun-ball linkage and cloud storage display or purchase apply, and
 * stores per-device flags in shared preferences. isSupportCloudPurchase starts from the device's
 * own isSupportCloud result, then lets the stored if_csto value override it, but only when
 * isSupportCloudDisplay also returns true. Each key is a fixed prefix plus the device id, so every
 * device has its own entry.
 */
package com.ixroto.base.utils

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.sdk.debug.LogUtils

object Business {
    /**
     * 枪球设备联动，支持时执行 action
     */
    fun isSupportGunBallLinkage(type: String?, action: () -> Unit = {}): Boolean {
        // A null type leaves this true, so a missing type counts as supporting linkage.
        var isLinkage = true
        type?.let {
            // Ranges use until, so the upper bound is excluded: 22 is excluded from linkage, 23 is
            // not; non-numeric strings are excluded only if they match the literal list.
            val n = it.toIntOrNull()
            isLinkage =
                !(it == "1" || it == "9" || it == "12" || it == "14" || it == "25" || it == "26" || it == "41" || it == "43" || it == "162" ||
                        it == "167" || it == "168" || it == "169" || it == "171" ||
                        (n != null && n in 18 until 23) || (n != null && n in 45 until 68) || (n != null && n in 93 until 97) ||
                        (n != null && n in 109 until 117) || (n != null && n in 121 until 125) || (n != null && n in 131 until 148) ||
                        (n != null && n in 151 until 162) || (n != null && n in 173 until 219) || (n != null && n in 221 until 223))
        }
        if (isLinkage){
            action.invoke()
        }
        return isLinkage
    }


    /**
     * 是否显示支持云存储
     */
    fun isSupportCloudDisplay(deviceInfo: DeviceInfo?): Boolean {
        deviceInfo?.apply {
            // NVR不支持云存储
            val isNvr = DeviceUtil.isNvr(devType)
            // NVR is checked first, so an NVR never reaches the LTE flag check.
            if (isNvr) {
                LogUtils.e("---ext false $devType NVR，云看看无AP模式，仅考虑NVR ")
                return false
            }
            if(DeviceUtil.isLTE(devType)&& DeviceInfoSp.getIsKCloudFlag(did)){
                LogUtils.e("---ext true $devType 4G设备、但支持云存储 ")
                return true
            }
            // Non-LTE devices return true here; LTE devices without the stored flag return false.
            val isWifi = !DeviceUtil.isLTE(devType) //是否wifi设备
            LogUtils.e("---ext  $devType 是否wifi设备:$isWifi")
            return isWifi
        }
        return false
    }


    /**
     * 是否支持开通云存储
     */
    fun isSupportCloudPurchase(deviceInfo: DeviceInfo?): Boolean {
        var support = false
        deviceInfo?.apply {
            support = isSupportCloud()
            val ifCsto = getIfCsto(deviceInfo.did)
            LogUtils.e("---ext CloudPurchase ${deviceInfo.did} ifCsto $ifCsto")
            // Stored 0 with display true forces false even if isSupportCloud was true; values
            // other than -1, 0 and 1 keep the isSupportCloud result.
            when(ifCsto){
                -1,1 -> {
                    if (isSupportCloudDisplay(deviceInfo)) support = true
                }
                0 -> {
                    if (isSupportCloudDisplay(deviceInfo)) support = false
                }
            }
        }
        LogUtils.e("---ext isSupportCloudPurchase ${deviceInfo?.did} support:$support")
        return support
    }


    fun ifCsto(did:String, state:Int = 0){
        SharedPreferencesUtil.putInt("if_csto_$did", state)
    }
    fun getIfCsto(did:String): Int {
        // Returns -1 when nothing was stored, which the purchase check treats like 1.
        return SharedPreferencesUtil.getInt("if_csto_$did", -1)
    }

    fun bindTime(did:String, time:String){
        SharedPreferencesUtil.putString("bind_time_$did", time)
    }
    fun getBindTime(did:String): String? {
        return SharedPreferencesUtil.getString("bind_time_$did")
    }
}
