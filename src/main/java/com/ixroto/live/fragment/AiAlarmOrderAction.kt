package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import kotlin.jvm.internal.Ref

/**
 * Opens the AI alarm renewal page for the first order, if there is one.
 */
internal class AiAlarmOrderAction(
    private val fragment: LocalPlayBackFragment,
    private val markType: Ref.ObjectRef<String>,
) : (List<AlarmOrder>) -> Unit {
    override fun invoke(list: List<AlarmOrder>) {
        // An empty list does nothing; only the first order is used, serialized as JSON.
        if (list.size > 0) {
            // markType.element is read at call time, so changes to the shared Ref are seen.
            WebViewUtil.gotoAiAlarmRenew(
                fragment.requireContext(),
                fragment.viewMode.deviceInfo,
                list[0].toJson(),
                false,
                markType.element,
            )
        }
    }
}
