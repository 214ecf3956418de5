/*
 * Opens the AI alarm renewal web page for the first order it receives, passing that order as JSON
 * along with the fragment's device info.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import kotlin.jvm.internal.Ref

internal class DealSmartAlarmOrderHintCallback(
    private val fragment: SingleLiveFragment,
    private val markType: Ref.ObjectRef<String>
) :
    (List<AlarmOrder>) -> Unit {
    override fun invoke(order: List<AlarmOrder>) {
        // An empty list is ignored; markType is read here, so later updates to the shared
        // reference apply.
        if (order.size > 0) WebViewUtil.gotoAiAlarmRenew(
            fragment.requireContext(),
            fragment.viewMode.deviceInfo,
            order[0].toJson(),
            false,
            markType.element
        )
    }
}
