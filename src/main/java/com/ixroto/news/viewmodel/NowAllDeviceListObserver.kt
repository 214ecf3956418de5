/*
 * Receives the device list from a database query, passes it to the action, and can also publish it
 * to the view model.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.entity.DeviceInfo

// 接收数据库查询到的设备列表
class NowAllDeviceListObserver(
    private val action: (List<DeviceInfo>) -> Unit,
    private val refresh: Boolean,
    private val model: WarnMsgViewModel
) : ObserverSelect {
    override fun onSelect(deviceList: List<DeviceInfo>) {
        action(deviceList)
        // Publishes only when refresh is true; postValue lets this run off the main thread.
        if (refresh) model.allDeviceListLiveData.postValue(deviceList)
    }
}
