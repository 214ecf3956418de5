/*
 * After a device is picked, redraws the week calendar around the fragment's selected date.
 */
package com.ixroto.news.fragment

/** 选择设备对话框点击项后的回调：刷新周日历。 */
private class SelectDeviceWeekRefresher(private val fragment: NewsV2Fragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.wcvWeekCalendar.notifyWeekChanged(fragment.selectedDate)
    }
}
