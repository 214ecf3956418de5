/*
 * Handles the result of an alarm-order lookup in the same way, but with the Gjbj99 mark. The first
 * order is passed to the renewal page as JSON, then an A12 point is recorded for the device.
 */
package com.ixroto.main.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class SmartAlarmOrder99Handler(private val fragment: MyDeviceListFragment, private val deviceInfo: DeviceInfo) :
    (List<AlarmOrder>) -> Unit {

    override fun invoke(order: List<AlarmOrder>) {
        // With no orders, nothing happens.
        if (order.size > 0) {
            WebViewUtil.gotoAiAlarmRenew(
                fragment.requireContext(),
                deviceInfo,
                order[0].toJson(),
                markType = "Gjbj99"
            )
            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj99", "2")
        }
    }
}
