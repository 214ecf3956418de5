/*
 * Callback for an alarm-order result that opens the AI alarm renewal web page for the fragment's
 * device when any order came back.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import kotlin.jvm.internal.Ref

class SmartAlarmOrderHintListener(
    private val fragment: ThreeLiveFragment,
    private val markType: Ref.ObjectRef<String>
) : (List<AlarmOrder>) -> Unit {
    override fun invoke(it: List<AlarmOrder>) {
        // An empty list does nothing; only the first order is sent, as JSON, and the mark type is
        // read from the shared Ref when this runs.
        if (it.size > 0) {
            //跳转智能支付页面
            val context = fragment.requireContext()
            WebViewUtil.gotoAiAlarmRenew(
                context,
                fragment.viewMode.deviceInfo,
                it[0].toJson(),
                markType = markType.element
            )
        }
    }
}
