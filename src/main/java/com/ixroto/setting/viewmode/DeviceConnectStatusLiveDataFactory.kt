/*
 * Returns a new, empty MutableLiveData of Boolean on every call.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object DeviceConnectStatusLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
