package com.ixroto.live.fragment

import android.net.Uri

class ScreenShotPreview1Action(
    private    val fragment: ThreeLiveFragment,
    private    val path: String
) : () -> Unit {
    override fun invoke() {
        // The path is parsed as a URI and shown in the first preview slot.
        fragment.binding.ivScreenShotShow1.setImageURI(Uri.parse(path))
    }
}
