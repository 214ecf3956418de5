/*
 * Builds and returns a new, empty MutableLiveData of string lists each time it is invoked.
 */
package com.ixroto.add.viewmode

import androidx.lifecycle.MutableLiveData

internal object AddDeviceConnectViewModeAddDeviceToServerErrorLiveData :()->MutableLiveData<List<String>>{
    override fun invoke() = MutableLiveData<List<String>>()
}
