/*
 * Wraps a one-argument function as a LiveData Observer that passes each value to it. Two adapters
 * around the same function are equal and have the same hash, so removeObserver can match them.
 */
package com.ixroto.live.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class DoubleLiveFragmentObserverAdapter(private val function: kotlin.Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
