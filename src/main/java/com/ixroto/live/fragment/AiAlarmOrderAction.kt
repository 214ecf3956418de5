package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil

import kotlin.jvm.internal.Ref

/**
 * AI 告警相关的 Lambda 函数文件，用于替代匿名内部类
 */

// AiAlarmOrderAction 替代 object : Function1<MutableList<AlarmOrder>, Unit>
// 功能：处理 AI 告警标签选择后的操作（视频标签）
class AiAlarmOrderAction(
    private val fragment: CloudPlayBackFragment,
    private val markType: Ref.ObjectRef<String>
) : (MutableList<AlarmOrder>) -> Unit {
    override fun invoke(order: MutableList<AlarmOrder>) {
        // An empty list does nothing; only the first order is sent. markType is read through the
        // Ref at call time, so later changes are seen.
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
