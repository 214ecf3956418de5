package com.ixroto.main.fragment

import com.ixroto.base.bean.SuitOrder

/**
 * Uses a SuitOrder's day directly as its sort key, giving ascending order by day.
 */
private object DayKey : (SuitOrder) -> Comparable<*> {
    override fun invoke(order: SuitOrder): Comparable<*> = order.day
}
