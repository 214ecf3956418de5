/*
 * Callback that clears the fragment's screenShoting flag each time it runs.
 */
package com.ixroto.live.fragment

internal class ScreenShotResetAction(private val fragment: LocalPlayBackFragment) : () -> Unit {
	override fun invoke() {
		fragment.screenShoting = false
	}
}
