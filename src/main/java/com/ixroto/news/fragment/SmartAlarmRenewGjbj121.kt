/*
 * Given the alarm orders, opens the AI alarm renewal web page for the device, passing the first
 * order as JSON and the source "Gjbj121". An empty list opens nothing.
 */
package com.ixroto.news.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil

internal class SmartAlarmRenewGjbj121(
    private val host: MessagePlayFragment,
    private val dev: DeviceInfo
) :
    (List<AlarmOrder>) -> Unit {
    override fun invoke(order: List<AlarmOrder>) {
        if (order.isNotEmpty()) {
            WebViewUtil.gotoAiAlarmRenew(host.requireContext(), dev, order[0].toJson(), source = "Gjbj121")
        }

    }
}
