/*
 * Adapts a Kotlin function into a LiveData Observer by passing each changed value to the function.
 * Equality and hashing follow the wrapped function, so two adapters over the same function match
 * each other.
 */
package com.ixroto.setting.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class DeviceSettingFragmentObserverAdapter constructor (private val function: (Any?) -> Unit) :
   Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
