/*
 * Returns a deferred action that inserts the given devices into the database.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo

internal fun insertListAction(list: ArrayList<DeviceInfo>) = {
    RoomDataBase.insertDeviceInfo(list, false)
}
