/*
 * A day-selection callback for the calendar dialog that ignores both the chosen date and the flag.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.CalendarCouldFragmentDialog

import java.time.LocalDate

class CalendarDaySelectListener : CalendarCouldFragmentDialog.OnSelectDayListener {
    override fun onSelectDayListener(day: LocalDate, select: Boolean) {}
}
