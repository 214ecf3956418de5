/*
 * Shows the captured image from the given URI string in the first screenshot view, then clears the
 * screenShoting flag.
 */
package com.ixroto.live.fragment

import android.net.Uri

class DoubleLiveFragmentShotImageAction(
    private val fragment: DoubleLiveFragment,
    private val it: String
) : kotlin.Function0<Unit> {
    override fun invoke() {
        fragment.binding.ivScreenShotShow1.setImageURI(Uri.parse(it))
        fragment.screenShoting = false
    }
}
