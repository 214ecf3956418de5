/*
 * For each PushInfo, writes a boolean preference keyed "alarm_checked_" plus its did. The value is
 * true only when ispush is exactly "1", so "0" or any other value stores false. An empty list
 * writes nothing.
 */
package com.ixroto.main.fragment

import com.ixroto.base.bean.PushInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil

private object PushInfoSaver : (List<PushInfo>) -> Unit {
    override fun invoke(pushInfoList: List<PushInfo>) {
        if (pushInfoList.isNotEmpty()) {
            pushInfoList.forEach { pushInfo ->
                SharedPreferencesUtil.putBoolean(
                    "alarm_checked_${pushInfo.did}",
                    pushInfo.ispush == "1"
                )
            }
        }
    }
}
