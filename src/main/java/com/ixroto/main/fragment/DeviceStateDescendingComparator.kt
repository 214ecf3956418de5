/*
 * Sorts SuitOrder items by deviceInfo.cstoSuitState, highest first.
 */
package com.ixroto.main.fragment

import com.ixroto.base.bean.SuitOrder

/**
 * 按 deviceInfo.cstoSuitState 的数值降序排序
 */
class DeviceStateDescendingComparator : Comparator<SuitOrder> {
    override fun compare(o: SuitOrder, o1: SuitOrder): Int {
        // The arguments are swapped: for states 3 and 1, compareValues(1, 3) is negative, so 3
        // comes first.
        return compareValues(o1.deviceInfo.cstoSuitState.toInt(), o.deviceInfo.cstoSuitState.toInt())
    }
}
