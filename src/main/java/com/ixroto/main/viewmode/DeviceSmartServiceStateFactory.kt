/*
 * A callable object that builds a new, empty MutableLiveData holding a DeviceInfo list whenever it
 * is invoked.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.data.entity.DeviceInfo

internal object DeviceSmartServiceStateFactory : () -> MutableLiveData<List<DeviceInfo>> {
    override fun invoke(): MutableLiveData<List<DeviceInfo>> {
        return MutableLiveData<List<DeviceInfo>>()
    }
}
