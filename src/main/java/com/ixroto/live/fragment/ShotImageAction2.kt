/*
 * Shows the image at the given path, parsed as a URI, in the second screenshot preview.
 */
package com.ixroto.live.fragment

import android.net.Uri

private class ShotImageAction2(
    private val fragment: FakeThreeLiveFragment,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        fragment.binding.ivScreenShotShow2.setImageURI(Uri.parse(path))
    }
}
