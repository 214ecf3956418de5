/*
 * Callback object that does nothing when invoked, returning Unit.
 */
package com.ixroto.live.fragment

internal object CountdownStartAction : () -> Unit {
	override fun invoke() = Unit
}
