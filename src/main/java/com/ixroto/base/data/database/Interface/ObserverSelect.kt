package com.ixroto.base.data.database.Interface

import com.ixroto.base.data.entity.DeviceInfo

/**
 * 设备表查询结果回调, called on the main thread.
 */
interface ObserverSelect {
    fun onSelect(deviceList: List<DeviceInfo>)
}
