package com.ixroto.main.fragment

import com.ixroto.base.bean.SuitOrder

/**
 * Negates day so an ascending sort runs latest-first: day 3 gives -3, which sorts before day 1's
 * -1.
 */
private object DescendingDayKey : (SuitOrder) -> Comparable<*> {
    override fun invoke(order: SuitOrder): Comparable<*> = -order.day
}
