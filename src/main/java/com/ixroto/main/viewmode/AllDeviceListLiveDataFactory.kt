/*
 * A lambda that returns a new, empty MutableLiveData holding a DeviceInfo list.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.data.entity.DeviceInfo

internal val AllDeviceListLiveDataFactory: () -> MutableLiveData<List<DeviceInfo>> = {
    MutableLiveData<List<DeviceInfo>>()
}
