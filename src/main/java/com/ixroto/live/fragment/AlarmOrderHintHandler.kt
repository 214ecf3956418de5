/*
 * Callback that opens the AI alarm renewal web page for the fragment's device, passing only the
 * first order as JSON plus markType; an empty list does nothing.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil


class AlarmOrderHintHandler(
  private val fragment: FiveLiveFragment,
  private val markType: String
) : (List<AlarmOrder>) -> Unit {
  override fun invoke(order: List<AlarmOrder>) {
    if (order.isNotEmpty()) {
      val context = fragment.requireContext()
      WebViewUtil.gotoAiAlarmRenew(
        context,
        fragment.viewMode.deviceInfo,
        order[0].toJson(),
        markType = markType
      )
    }
  }
}
