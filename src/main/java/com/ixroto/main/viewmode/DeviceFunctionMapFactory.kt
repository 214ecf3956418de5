/*
 * Supplies a new, empty concurrent map from string keys to device functions on each invocation.
 */
package com.ixroto.main.viewmode

import java.util.concurrent.ConcurrentHashMap

object DeviceFunctionMapFactory : () -> ConcurrentHashMap<String, DeviceViewMode.DeviceFunction> {
    override fun invoke(): ConcurrentHashMap<String, DeviceViewMode.DeviceFunction> {
        return ConcurrentHashMap()
    }
}
