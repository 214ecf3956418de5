/*
 * Takes a list of alarm orders and opens the AI alarm renewal web page for the fragment's device,
 * passing the first order as JSON.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil

import kotlin.jvm.internal.Ref

class DoubleLiveFragmentDealSmartAlarmOrderHint(
    private val fragment: DoubleLiveFragment,
    private val markType: Ref.ObjectRef<String>
) : Function1<List<AlarmOrder>, Unit> {
    override fun invoke(order: List<AlarmOrder>) {
        // An empty list does nothing and only order[0] is sent. markType is read when this runs,
        // so changes made to the shared reference before then are used.
        if (order.size > 0) WebViewUtil.gotoAiAlarmRenew(
            fragment.requireContext(),
            fragment.viewMode.deviceInfo,
            order[0].toJson(),
            markType = markType.element
        )
    }
}
