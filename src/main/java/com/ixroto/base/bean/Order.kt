package com.ixroto.base.bean

import java.util.Vector

/**
 * Created on first access. Vector locks each single call, but not a sequence of calls.
 */
val OrderList by lazy {
    Vector<Order>()
}
