/*
 * Parameterless callback object that ignores its call and returns Unit.
 */
package com.ixroto.live.fragment

internal object MonthChangeEmptyAction : () -> Unit {
	override fun invoke() = Unit
}
