/*
 * Opens a PopupCalendar on a plain AppCompat screen and flags the first of this month and today
 * through isPoint. It checks that the dot shows on exactly those visible days and that tapping day
 * 1 reports that date. days walks the popup's view tree depth first and collects each day text
 * view.
 */
package com.ixroto.base.view.popup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixroto.base.BaseUiTestHost
import com.kizitonwose.calendar.core.CalendarMonth
import com.miterel.aisee.base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PopupCalendarTest {

    /**
     * A day cell is taken as it is, a group is searched child by child, and any other view adds
     * nothing.
     */
    private fun days(root: View): List<TextView> = when {
        root.id == R.id.tv_day_item -> listOf(root as TextView)
        root is ViewGroup -> (0 until root.childCount).flatMap { days(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun marksTheFlaggedDaysAndReportsTheDayPicked() {
        val activity = BaseUiTestHost.activity()
        val today = LocalDate.now()
        // When today is the 1st the set holds one date, and the mark check then expects just that
        // day.
        val flagged = setOf(today.withDayOfMonth(1), today)
        var picked: LocalDate? = null
        val popup = PopupCalendar(activity)
        popup.setOnMonthChangeListener(object : PopupCalendar.OnMonthChangeListener {
            override fun onMonthChange(month: CalendarMonth) {}
            override fun isPoint(day: LocalDate) = day in flagged
        })
        popup.setOnDaySelectListener(object : PopupCalendar.OnDaySelectListener {
            override fun onDaySelect(day: LocalDate) {
                picked = day
            }
        })
        popup.showPopupWindow()
        BaseUiTestHost.idle()

        // The popup opens on this month; only its own days are shown.
        val shown = days(popup.contentView).filter { it.visibility == View.VISIBLE }
        // The dot is looked up in the day's parent cell, so each cell holds both the number and
        // its dot.
        val marked = shown.filter { (it.parent as View).findViewById<View>(R.id.tv_day_point).visibility == View.VISIBLE }
            .map { it.text.toString().toInt() }
        assertEquals(flagged.map { it.dayOfMonth }.sorted(), marked.sorted())

        // Only visible days are searched, so the 1 tapped belongs to this month and not to a
        // neighbouring one.
        shown.first { it.text == "1" }.performClick()
        assertEquals(today.withDayOfMonth(1), picked)
    }
}
