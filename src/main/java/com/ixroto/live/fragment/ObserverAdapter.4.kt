package com.ixroto.live.fragment

import androidx.lifecycle.Observer

// Observer wrapper that compares equal when it wraps the same function
class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Wrappers of the same function are equal, so equality-based lookups treat them as one
     * observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter && function == other.function
    }

    /**
     * Must stay consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
