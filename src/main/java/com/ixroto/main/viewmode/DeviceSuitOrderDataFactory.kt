/*
 * Returns a new empty live data holder for a suit order on each call.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.SuitOrder

object DeviceSuitOrderDataFactory : () -> MutableLiveData<SuitOrder> {
    override fun invoke(): MutableLiveData<SuitOrder> {
        return MutableLiveData<SuitOrder>()
    }
}
