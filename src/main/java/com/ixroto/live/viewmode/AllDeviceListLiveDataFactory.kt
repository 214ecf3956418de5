/*
 * Each invocation returns a new empty MutableLiveData for a mutable DeviceInfo list.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.data.entity.DeviceInfo

internal object AllDeviceListLiveDataFactory : () -> MutableLiveData<MutableList<DeviceInfo>> {
    override fun invoke() = MutableLiveData<MutableList<DeviceInfo>>()
}
