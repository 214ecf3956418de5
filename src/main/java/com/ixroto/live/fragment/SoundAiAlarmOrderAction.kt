/*
 * Opens the AI alarm renewal web page for the first alarm order, serialized to JSON, along with
 * the device info and the mark type held in a shared Ref.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil

import kotlin.jvm.internal.Ref

// SoundAiAlarmOrderAction 替代 object : Function1<MutableList<AlarmOrder>, Unit> (音频标签)
// 功能：处理 AI 告警标签选择后的操作（音频标签）
class SoundAiAlarmOrderAction(
    private val fragment: CloudPlayBackFragment,
    private val markType: Ref.ObjectRef<String>
) : (MutableList<AlarmOrder>) -> Unit {
    override fun invoke(order: MutableList<AlarmOrder>) {
        // An empty order list does nothing, and only order[0] is used. markType is read when
        // invoked, so earlier writes to the Ref take effect.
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
