/*
 * Builds a callback that saves a device's cloud-storage flag, then reloads that device's info.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.data.entity.DeviceInfo
import com.sdk.debug.LogUtils

internal fun deviceCloudCallback(mode: DeviceViewMode, dev: DeviceInfo) = { flag: Boolean ->
    mode.updateDeviceIsCloud(dev.did, flag)
    LogUtils.e("---ext 保存云存储支持-后台 查询固件支持 ${dev.did}")
    mode.getDeviceInfo(dev.did)
}
