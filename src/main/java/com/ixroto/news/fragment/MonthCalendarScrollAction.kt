/*
 * When invoked, refreshes the given calender's month view through notifyCalendarChanged.
 */
package com.ixroto.news.fragment

import com.ixroto.base.view.QnMonthCalender

internal class MonthCalendarScrollAction(private val calender: QnMonthCalender) : () -> Unit {
    override fun invoke() {
        calender.monthCalendarView.notifyCalendarChanged()
    }
}
