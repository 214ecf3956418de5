/*
 * Takes a list of alarm orders and, if any exist, opens the AI alarm renewal page for the
 * fragment's device, passing the first order as JSON.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import kotlin.jvm.internal.Ref

private class AlarmOrderHintListener(
    private val fragment: FakeThreeLiveFragment,
    private val markType: Ref.ObjectRef<String>
) : (List<AlarmOrder>) -> Unit {
    /**
     * markType is read from its shared reference at call time, so a later change before this runs
     * is picked up.
     */
    override fun invoke(order: List<AlarmOrder>) {
        if (order.size > 0) {
            WebViewUtil.gotoAiAlarmRenew(
                fragment.requireContext(),
                fragment.viewMode.deviceInfo,
                order[0].toJson(),
                markType = markType.element
            )
        }
    }
}
