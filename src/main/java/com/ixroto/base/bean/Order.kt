package com.ixroto.base.bean

import java.util.Vector

/**
 * Created on first access. Vector locks each single call, but not a sequence of calls.
 */
val OrderList by lazy {
    Vector<Order>()
}

/**
 * A cloud-storage order of a device: orderState "-1" waits for payment; free "1" is a trial,
 * autoRenew "1" renews itself; durations are in days.
 */
data class Order(
    val did: String = "",
    val orderNo: String = "",
    val orderState: String = "",
    val buyTime: String = "",
    val suitType: String = "",
    val suitStoreDuration: String = "",
    val suitServiceDuration: String = "",
    val free: String = "",
    val autoRenew: String = "",
    val activePrice: String = "",
)
