/*
 * Each invocation returns a new, initially unset MutableLiveData holding Tags values.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Tags

internal object DeviceTagListLiveDataFactory : () -> MutableLiveData<Tags> {
    override fun invoke() = MutableLiveData<Tags>()
}
