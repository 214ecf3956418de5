/*
 * Creates a fresh, empty ConcurrentHashMap from String keys to SettingViewMode.DeviceFunction,
 * usable from several threads at once.
 */
package com.ixroto.setting.viewmode

import java.util.concurrent.ConcurrentHashMap

internal object FunctionMapFactory : () -> ConcurrentHashMap<String, SettingViewMode.DeviceFunction>{
    override fun invoke(): ConcurrentHashMap<String, SettingViewMode.DeviceFunction> {
        return ConcurrentHashMap()
    }
}
