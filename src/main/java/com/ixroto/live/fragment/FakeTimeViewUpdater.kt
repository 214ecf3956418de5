/*
 * Writes a timestamp in seconds to two time labels, but only when it is newer than the last one
 * written. lastTime and render are shared references, so this state persists across calls.
 */
package com.ixroto.live.fragment

import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

private class FakeTimeViewUpdater(
    private val lastTime: Ref.IntRef,
    private val render: Ref.BooleanRef,
    private val dateFormat: SimpleDateFormat,
    private val fragment: FakeThreeLiveFragment
) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        // lastTime 0 means nothing shown yet. For example, after 100, a value of 99 or 100 sets
        // render false and leaves the labels unchanged.
        if (lastTime.element == 0) {
            lastTime.element = integer
            render.element = true
        } else if (integer - lastTime.element > 0) {
            lastTime.element = integer
            render.element = true
        } else {
            render.element = false
        }
        if (render.element) {
            // Multiplying by 1000L converts seconds to milliseconds as a Long, so the Int value
            // cannot overflow.
            val dateText = dateFormat.format(integer * 1000L)
            // A timestamp more than 24 hours behind shows the device time minus two seconds
            // instead.
            val showText = if (System.currentTimeMillis() - integer * 1000L > 24*60*60*1000) {
                //时间比当前时间慢24小时，使用默认的时间
                dateFormat.format(System.currentTimeMillis() - 2000)
            } else dateText
            fragment.binding.tvOsdTwo.text = showText
            fragment.binding.tvOsdThree.text = showText
        }
    }
}
