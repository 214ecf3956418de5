/*
 * Each invocation returns a new, initially unset MutableLiveData holding a Suit.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Suit

internal object DeviceSuitTimeLiveDataFactory : () -> MutableLiveData<Suit> {
    override fun invoke() = MutableLiveData<Suit>()
}
