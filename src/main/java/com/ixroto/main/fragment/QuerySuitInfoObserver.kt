/*
 * Forwards each database select result to the fragment's queryDeviceSuitInfo, always passing 1 as
 * the second argument.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.entity.DeviceInfo

class QuerySuitInfoObserver(private val fragment: MyDeviceListFragment) : ObserverSelect {
    override fun onSelect(deviceList: List<DeviceInfo>) {
        fragment.queryDeviceSuitInfo(deviceList, 1)
    }

}
