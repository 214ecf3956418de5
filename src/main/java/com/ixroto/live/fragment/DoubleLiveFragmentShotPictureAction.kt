/*
 * After a picture is captured, hides loading, shows the image in the second screenshot view, shows
 * its layout for a short time through start3SecondShowHind and reports success.
 */
package com.ixroto.live.fragment

import android.net.Uri

import com.miterel.aisee.res.R
import com.ixroto.base.extra.start3SecondShowHind

class DoubleLiveFragmentShotPictureAction(
    private val fragment: DoubleLiveFragment,
    private val it: String
) : kotlin.Function0<Unit> {
    override fun invoke() {
        fragment.hindLoading()
        fragment.binding.ivScreenShotShow2.setImageURI(Uri.parse(it))
        // Raised above its siblings first, so the preview is not drawn underneath them while it is
        // shown.
        fragment.binding.llShotPictureLayout.bringToFront()
        fragment.binding.llShotPictureLayout.start3SecondShowHind()
        fragment.showSuccessMsg(fragment.getString(R.string.screenshot_picture_success))
    }
}
