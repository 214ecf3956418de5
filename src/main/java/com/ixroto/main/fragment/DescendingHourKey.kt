package com.ixroto.main.fragment

import com.ixroto.base.bean.SuitOrder

/**
 * Negates hour so an ascending sort yields descending hours, e.g. -5 comes before -2.
 */
private object DescendingHourKey : (SuitOrder) -> Comparable<*> {
    override fun invoke(order: SuitOrder): Comparable<*> = -order.hour
}
