/*
 * A callback that takes a device list and ignores it entirely.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.data.entity.DeviceInfo

private object AllDeviceListNoOp : (List<DeviceInfo>) -> Unit {
    override fun invoke(deviceList: List<DeviceInfo>) {
    }
}
