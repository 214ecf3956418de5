/*
 * An object used as a function, where each invoke builds a new, empty MutableLiveData for
 * DeviceVer values.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.DeviceVer

internal object CheckDeviceFlashUpdateLiveDataFactory : () -> MutableLiveData<DeviceVer> {

    override fun invoke(): MutableLiveData<DeviceVer> {
        return MutableLiveData<DeviceVer>()
    }
}
