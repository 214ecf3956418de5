/*
 * Opens the AI alarm renewal page for the first order in a list, passing the host fragment's
 * context and device info.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil

import kotlin.jvm.internal.Ref

class AiAlarmOrderClick(
    private val fragment: CloudCardPlayBackFragment,
    private val markType: Ref.ObjectRef<String>
) : (List<AlarmOrder>) -> Unit {
    override fun invoke(order: List<AlarmOrder>) {
        // An empty list does nothing; markType.element is read at click time, so later changes to
        // the shared reference are used.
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
