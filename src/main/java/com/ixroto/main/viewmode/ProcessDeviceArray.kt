/*
 * Converts a page of server devices into DeviceInfo entries and hands them to the caller. For
 * unfiltered queries (empty key), it also stores them and tracks the total device count. The list
 * is posted to allDeviceListLiveData in every case.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.DeviceArray
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.convertDeviceInfo
import com.sdk.debug.LogUtils

internal suspend fun DeviceViewMode.processDeviceArray(
    array: DeviceArray,
    key: String,
    result: (List<DeviceInfo>)-> Unit,
    tabType: String,
    registerDev: Boolean,
    page: Int
) {
    val list = ArrayList<DeviceInfo>()

    array.list.forEach { device ->
        list.add(device.convertDeviceInfo(deviceInfoCallback(device, this)))
    }

    // A non-empty key skips count tracking and database writes.
    if (key.isEmpty()) {
        result(list)
        if (tabType == "0") {
            SharedPreferencesUtil.putInt("device_all_count", array.total)
            LogUtils.e("---kkk before listAllCount = $listAllCount ${array.total}")
            // Only runs after an earlier count exists and the total grew, for example stored 3 and
            // server total 5 with registerDev true.
            if (listAllCount > 0 && array.total > listAllCount && registerDev) {
                registerDevList(QueryDeviceAlarmSaver)
            }
        }
        // Updated for every tab so that the next call compares against it.
        listAllCount = array.total

        LogUtils.e("after listAllCount = $listAllCount")

        if (page == 1) {
            // On page 1, other tabs hand the insert to deleteDeleteAll as an action, while tab "2"
            // only inserts.
            if (tabType != "2") {
                RoomDataBase.deleteDeleteAll(insertListAction(list))
                LogUtils.e("page == 1 deleteDeleteAll")
            } else {
                RoomDataBase.insertDeviceInfo(list, false)
                LogUtils.e("page == 1 insertDeviceInfo")
            }
        } else {
            RoomDataBase.insertDeviceInfo(list, false)
            LogUtils.e("page != 1 insertDeviceInfo")
        }
    } else {
        result(list)
    }
    allDeviceListLiveData.postValue(list)
}
