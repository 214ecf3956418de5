/*
 * Sorts orders by ascending buyTime. compareValues places a null buyTime before any non-null one.
 */
package com.ixroto.main.fragment

import com.ixroto.base.bean.Order

class BuyTimeOrderComparator : Comparator<Order> {
    override fun compare(o1: Order, o2: Order): Int {
        return compareValues(o1.buyTime, o2.buyTime)
    }

}
