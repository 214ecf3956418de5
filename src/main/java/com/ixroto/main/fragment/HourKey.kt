package com.ixroto.main.fragment

import com.ixroto.base.bean.SuitOrder

/**
 * Uses a SuitOrder's hour as an ascending sort key.
 */
private object HourKey : (SuitOrder) -> Comparable<*> {
    override fun invoke(order: SuitOrder): Comparable<*> = order.hour
}
