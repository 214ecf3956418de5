/*
 * Function object that forwards each invocation to the fragment's hindLoading.
 */
package com.ixroto.live.fragment

internal class LoadMoreHideAction(
	private val fragment: LocalPlayBackFragment
) : () -> Unit {
	override fun invoke() = fragment.hindLoading()
}
