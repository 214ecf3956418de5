package com.ixroto.main.fragment

import com.ixroto.base.bean.Order

/**
 * Produces a new, empty mutable ArrayList of Order on every call.
 */
private object OrderListFactory : () -> ArrayList<Order> {
    override fun invoke(): ArrayList<Order> = arrayListOf()
}
