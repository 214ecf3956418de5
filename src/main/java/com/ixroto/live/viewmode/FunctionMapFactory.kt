/*
 * Each invocation returns a new empty ConcurrentHashMap from String keys to
 * LiveViewModel.DeviceFunction.
 */
package com.ixroto.live.viewmode

import java.util.concurrent.ConcurrentHashMap

internal object FunctionMapFactory : () -> ConcurrentHashMap<String, LiveViewModel.DeviceFunction> {
    override fun invoke() = ConcurrentHashMap<String, LiveViewModel.DeviceFunction>()
}
