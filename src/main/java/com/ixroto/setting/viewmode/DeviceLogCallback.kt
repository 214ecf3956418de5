/*
 * Accepts a Boolean and discards it; invoking it has no effect.
 */
package com.ixroto.setting.viewmode

internal object DeviceLogCallback: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {

    }
}
