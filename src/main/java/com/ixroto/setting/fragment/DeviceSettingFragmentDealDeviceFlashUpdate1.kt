/*
 * A callback that takes a DeviceVer list and does nothing with it.
 */
package com.ixroto.setting.fragment

import com.ixroto.base.bean.DeviceVer

private object DeviceSettingFragmentDealDeviceFlashUpdate1 : (List<DeviceVer>) -> Unit {
    override fun invoke(it: List<DeviceVer>) {
    }
}
