/*
 * Serializes the first received alarm order to JSON and passes it with the view model's device
 * info to the web view helper.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import kotlin.jvm.internal.Ref

// Opens the AI alarm renewal page for the first returned order
class SoundAiAlarmAdOrderHandler(
    private val fragment: LocalPlayBackFragment,
    private val markType: Ref.ObjectRef<String>
) : (List<AlarmOrder>) -> Unit {
    override fun invoke(order: List<AlarmOrder>) {
        // An empty list opens nothing, and orders after the first are ignored.
        if (order.size > 0) {
            WebViewUtil.gotoAiAlarmRenew(
                fragment.requireContext(),
                fragment.viewMode.deviceInfo,
                toJson(order[0]),
                markType = markType.element
            )
        }
    }
}
