/*
 * Saves each device's push switch as a boolean preference keyed by did, set to true only when
 * ispush is "1".
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.PushInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.sdk.debug.LogUtils

internal val QueryDeviceAlarmSaver: (List<PushInfo>) -> Unit = { pushInfos ->
    LogUtils.e("registerDevList queryDevice")
    pushInfos.forEach {
        SharedPreferencesUtil.putBoolean("alarm_checked_${it.did}", it.ispush == "1")
    }
}
