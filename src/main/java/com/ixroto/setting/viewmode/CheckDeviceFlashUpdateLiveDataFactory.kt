/*
 * Creates a new, empty MutableLiveData holding a nullable DeviceVer, so null is a valid posted
 * value.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.DeviceVer

internal object CheckDeviceFlashUpdateLiveDataFactory : () -> MutableLiveData<DeviceVer?> {
    override fun invoke(): MutableLiveData<DeviceVer?> {
        return MutableLiveData()
    }
}
