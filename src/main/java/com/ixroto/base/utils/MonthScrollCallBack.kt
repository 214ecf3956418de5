package com.ixroto.base.utils

import java.time.LocalDate

interface MonthScrollCallBack {
    /**
     * Receives the first day of the month a scroll reached; ignored unless overridden.
     */
    fun scrollEvent(date: LocalDate) {}
}
