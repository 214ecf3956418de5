/*
 * Callback receiving the date reached when a month view scrolls.
 */
package com.ixroto.base.utils

import java.time.LocalDate

interface MonthScrollCallBack4Week {
    fun scrollEvent(date: LocalDate)
}
