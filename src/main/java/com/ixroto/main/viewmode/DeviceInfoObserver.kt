package com.ixroto.main.viewmode

import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.entity.DeviceInfo

/**
 * Hands the devices stored on this phone to result when the server can't be asked, and posts them
 * as the device list, the way a server answer is posted.
 */
class DeviceInfoObserver(
    private val result: (List<DeviceInfo>) -> Unit,
    private val mode: DeviceViewMode
) : ObserverSelect {
    override fun onSelect(deviceList: List<DeviceInfo>) {
        result(deviceList)
        mode.allDeviceListLiveData.postValue(deviceList)
    }
}
