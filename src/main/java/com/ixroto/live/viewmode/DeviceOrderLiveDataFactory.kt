/*
 * Each invocation returns a new, initially unset MutableLiveData for mutable Order lists.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Order

internal object DeviceOrderLiveDataFactory : () -> MutableLiveData<MutableList<Order>> {
    override fun invoke() = MutableLiveData<MutableList<Order>>()
}
