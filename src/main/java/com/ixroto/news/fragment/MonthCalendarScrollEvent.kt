/*
 * On a month calendar scroll event, tells the calendar's inner month view to redraw its contents.
 */
package com.ixroto.news.fragment

import com.ixroto.base.view.QnMonthCalender

/** 月日历 scrollEvent 回调：通知内部 monthCalendarView 刷新。 */
private class MonthCalendarScrollEvent(private val calender: QnMonthCalender) : () -> Unit {
    override fun invoke() {
        calender.monthCalendarView.notifyCalendarChanged()
    }
}
