/*
 * A callback with no arguments that does nothing when invoked.
 */
package com.ixroto.setting.fragment

private object DeviceSettingFragmentCheckConnectState1 : () -> Unit {
    override fun invoke() {
    }
}
