/*
 * Callback taking a code and a message string; both are ignored.
 */
package com.ixroto.live.fragment

internal object MonthChangeMessageAction : (String, String) -> Unit {
	override fun invoke(code: String, msg: String) = Unit
}
