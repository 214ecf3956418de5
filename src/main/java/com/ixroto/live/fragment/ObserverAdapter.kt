package com.ixroto.live.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as a LiveData Observer.
 */
class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override val functionDelegate = function

    /**
     * Two adapters wrapping the same function compare equal, so a fresh wrapper can stand in for
     * an earlier one.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            return other is FunctionAdapter && (functionDelegate == other.functionDelegate)
        }
        return false
    }

    /**
     * Hashes the delegate, consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
