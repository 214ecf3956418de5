/*
 * A callback that takes two strings, ignores both and does nothing.
 */
package com.ixroto.setting.fragment

private object DeviceSettingFragmentDealDeviceFlashUpdate2 : (String, String) -> Unit {
    override fun invoke(ignored: String, msg: String) {
    }
}
