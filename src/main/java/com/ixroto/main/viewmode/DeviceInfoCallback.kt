/*
 * Builds the per-device callback used during conversion, which saves the bind time and then stores
 * the cloud flag.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.Device
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil

internal fun deviceInfoCallback(device: Device, mode: DeviceViewMode) = { dev: DeviceInfo ->
    DeviceUtil.bindTime(dev.did, device.bindTime)

    DeviceInfoSp.setIsKCloudFlag(
        dev.did,
        dev.isCsto,
        callback = deviceCloudCallback(mode, dev)
    )
}
