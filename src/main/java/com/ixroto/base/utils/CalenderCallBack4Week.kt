/*
 * Callback for the month/day calendar binders: taps, dot visibility, selection.
 */
package com.ixroto.base.utils

import java.time.LocalDate

interface CalenderCallBack4Week {
    fun selectDate(date: LocalDate)
    fun isPoint(date: LocalDate): Int
    fun selectFlag(): LocalDate
}
