/*
 * Holds the month range, current month and weekday order for a calendar.
 */
package com.ixroto.base.utils

import java.time.DayOfWeek
import java.time.YearMonth

data class CalendarConfig4Week(
    val startMonth:YearMonth,
    val endMonth: YearMonth,
    val currentMonth: YearMonth,
    val daysOfWeek: List<DayOfWeek>
)
