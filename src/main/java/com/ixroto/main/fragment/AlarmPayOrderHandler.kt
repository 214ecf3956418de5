/*
 * Takes only the first order of a result. If its status is 0, that order and the handler's device
 * go into the fragment's to-pay lists. An empty list adds nothing.
 */
package com.ixroto.main.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.data.entity.DeviceInfo

internal class AlarmPayOrderHandler(
    private val fragment: MyDeviceListFragment,
    private val info: DeviceInfo,
) : (List<AlarmOrder>) -> Unit {
    override fun invoke(orders: List<AlarmOrder>) {
        if (orders.isNotEmpty()) {
            if (orders[0].status == 0) {
                // The order and its device are appended together, so the two lists stay paired
                // entry by entry.
                fragment.alarmToPayOrderList.add(orders[0])
                fragment.alarmToPayDeviceList.add(info)
            }
        }
    }
}
