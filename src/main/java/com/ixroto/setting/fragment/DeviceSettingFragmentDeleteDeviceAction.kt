/*
 * Wraps a DeviceSettingFragment as a no-argument function that calls its deleteDevice method.
 */
package com.ixroto.setting.fragment

private class DeviceSettingFragmentDeleteDeviceAction constructor (private val fragment: DeviceSettingFragment) :
   () -> Unit {
    override fun invoke() {
        fragment.deleteDevice()
    }
}
