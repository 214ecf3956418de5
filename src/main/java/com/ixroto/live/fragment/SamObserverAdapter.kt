/*
 * Turns a function into a LiveData Observer; onChanged passes each value straight to that
 * function.
 */
package com.ixroto.live.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SamObserverAdapter(
	private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
	override fun getFunctionDelegate(): Function<*> = function

	override fun equals(other: Any?): Boolean {
		if (other !is Observer<*> || other !is FunctionAdapter) return false
		// Two adapters are equal when they wrap the same function, matching hashCode below.
		return functionDelegate == other.functionDelegate
	}

	override fun hashCode(): Int = functionDelegate.hashCode()

	override fun onChanged(value: Any?) = function.invoke(value)
}
