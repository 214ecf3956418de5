/*
 * Wraps a Kotlin function as a LiveData Observer, handing each changed value straight to it.
 */
package com.ixroto.live.fragment

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FiveLiveFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
  FunctionAdapter {
  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  /**
   * Equality and hash go by the wrapped function, so observers built around the same function
   * compare alike.
   */
  override fun equals(other: Any?): Boolean =
    other is Observer<*> &&
        other is FunctionAdapter &&
        this.functionDelegate == other.functionDelegate

  override fun hashCode(): Int =
    this.functionDelegate.hashCode()

  override fun getFunctionDelegate(): Function<*> = function
}
