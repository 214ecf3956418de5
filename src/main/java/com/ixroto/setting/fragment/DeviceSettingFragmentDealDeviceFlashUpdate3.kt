/*
 * Another callback with no arguments whose invoke does nothing.
 */
package com.ixroto.setting.fragment

private object DeviceSettingFragmentDealDeviceFlashUpdate3 : () -> Unit {
    override fun invoke() {
    }
}
