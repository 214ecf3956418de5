/*
 * A no-op callback that discards the alarm orders from the suit info query.
 */
package com.ixroto.news.fragment

import com.ixroto.base.bean.AlarmOrder

/** queryDeviceSuitInfo 中的列表回调：空实现。 */
private object SuitInfoListCallback : (List<AlarmOrder>) -> Unit {
    override fun invoke(it: List<AlarmOrder>) {}
}
