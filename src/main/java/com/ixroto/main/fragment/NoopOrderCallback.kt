package com.ixroto.main.fragment

import com.ixroto.base.bean.Order

/**
 * An order-list callback with an empty body, so whatever list it receives is ignored.
 */
private object NoopOrderCallback : (List<Order>) -> Unit {
    override fun invoke(orders: List<Order>) {}
}
