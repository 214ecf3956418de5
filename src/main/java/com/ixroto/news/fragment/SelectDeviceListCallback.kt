/*
 * A no-op callback that ignores the alarm order list after a device is selected.
 */
package com.ixroto.news.fragment

import com.ixroto.base.bean.AlarmOrder

/** 选择设备对话框点击项时的列表回调：空实现。 */
private object SelectDeviceListCallback : (List<AlarmOrder>) -> Unit {
    override fun invoke(it: List<AlarmOrder>) {}
}
