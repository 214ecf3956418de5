/*
 * Wraps a Kotlin function as an androidx Observer and forwards each change to that function.
 */
package com.ixroto.news.fragment

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** 把 Kotlin lambda 包成 androidx Observer。 */
private class LifecycleObserverAdapter<T>(
    private val function: (T?) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality follows the wrapped function, so two wrappers of the same function are equal; any
     * other kind of object is never equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashing the same delegate that equals compares keeps the hash consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
