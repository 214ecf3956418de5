/*
 * Clears the fragment's screenShoting flag when the screenshot animation finishes.
 */
package com.ixroto.live.fragment

internal class ScreenShotDoneAction(private val fragment: SingleLiveFragment) : () -> Unit {
    override fun invoke() {
        fragment.screenShoting = false
    }
}
