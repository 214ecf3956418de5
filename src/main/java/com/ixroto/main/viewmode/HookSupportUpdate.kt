/*
 * Copies each hook's scene flags into the per-device preferences, keyed by the hook's did.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.Hook
import com.ixroto.base.data.sp.device.DeviceInfoSp

internal suspend fun updateHookSupport(hooks : List<Hook>){
    hooks.forEach {
        for (scene in it.list){
            // Later scenes overwrite earlier ones, so the last scene of each hook decides the
            // stored flags.
            DeviceInfoSp.setDeviceIsSupportCloud(it.did, scene.ifCsto)
            DeviceInfoSp.setDeviceIsSupportAiAlarm(it.did, scene.ifWarn)
            DeviceInfoSp.setDeviceIsSupportSeniorAiAlarm(it.did, scene.ifHl == "1")
        }
    }
}
