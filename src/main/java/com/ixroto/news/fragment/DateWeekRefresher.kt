/*
 * Redraws the fragment's week calendar around its currently selected date when invoked.
 */
package com.ixroto.news.fragment

/** onDate 中的回调：刷新周日历。 */
private class DateWeekRefresher(private val fragment: NewsV2Fragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.wcvWeekCalendar.notifyWeekChanged(fragment.selectedDate)
    }
}
