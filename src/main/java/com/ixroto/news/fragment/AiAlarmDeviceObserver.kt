/*
 * Handles the device query result for an AI alarm refresh by copying the list onto the fragment.
 */
package com.ixroto.news.fragment

import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event

/** AI 告警刷新时的设备查询回调：同步 deviceInfoList，并选中 did 匹配的设备。 */
class AiAlarmDeviceObserver(
    private val fragment: NewsV2Fragment,
    private val event: Event.AiAlarmRefresh,
) : ObserverSelect {
    override fun onSelect(deviceList: List<DeviceInfo>) {
        fragment.deviceInfoList = deviceList
        // Later matches overwrite earlier ones, so duplicate dids select the last match, and no
        // match keeps the old selection.
        deviceList.forEach { dev ->
            if (dev.did == event.did) fragment.nowSelectDevice = dev
        }
    }
}
