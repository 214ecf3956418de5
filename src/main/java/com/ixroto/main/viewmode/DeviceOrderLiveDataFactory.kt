/*
 * A callable object that returns a separate, empty MutableLiveData for a list of Order on each
 * call.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Order

internal object DeviceOrderLiveDataFactory : () -> MutableLiveData<List<Order>> {
    override fun invoke(): MutableLiveData<List<Order>> {
        return MutableLiveData<List<Order>>()
    }
}
