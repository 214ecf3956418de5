/*
 * Invoked as a function, this returns a fresh MutableLiveData for an Order list, unset until
 * posted.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Order

/**
 * 获取设备订单
 */
internal object DeviceOrderLiveDataProvider : () -> MutableLiveData<List<Order>> {
    override fun invoke(): MutableLiveData<List<Order>> {
        return MutableLiveData()
    }

}
