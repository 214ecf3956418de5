/*
 * Adapts a Kotlin function to a LiveData Observer, with equality and hash taken from the wrapped
 * function, so two wrappers around the same function count as the same observer, e.g. for
 * removeObserver.
 */
package com.ixroto.setting.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class DeviceDetectionSettingFragmentObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?): Unit = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
