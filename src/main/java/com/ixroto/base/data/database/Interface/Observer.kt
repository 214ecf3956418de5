package com.ixroto.base.data.database.Interface

import com.ixroto.base.data.entity.DeviceInfo

/**
 * 设备表变化监听, registered with RoomDataBase.addObserver; each change arrives on the main thread.
 */
interface Observer : ObserverSelect {
    fun onInsert(deviceList: List<DeviceInfo>)
    fun onUpdate(deviceList: List<DeviceInfo>)
    fun onDelete(deviceList: List<DeviceInfo>)
}
