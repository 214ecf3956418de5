package com.ixroto.base.bean

/**
 * An AI-alarm order reminder: status 0 is waiting for payment, level "1" the advanced plan.
 */
data class AlarmOrder(
    val did: String = "",
    val orderNo: String = "",
    val status: Int = 0,
    val level: String = "",
    val dailyPrice: String = "",
    val storeDuration: String = "",
)
