package com.ixroto.live.fragment

import com.ixroto.live.dialog.CalendarFragmentDialog

/**
 * Month-flag callback handed to the calendar dialog: rebuilds the dialog's month/day
 * record list from the fragment's everyday value.
 */
class CalendarMonthFlagListener(
	private val dialog: CalendarFragmentDialog,
	private val fragment: LocalPlayBackFragment
) : CalendarFragmentDialog.OnSetMonthFlagListener {
	override fun onSetMonthFlagListener() {
		// everyday is read and converted at each callback, so the dialog gets its current value.
		dialog.buildMonthDayRecordList(fragment.everyday.toString())
	}
}
