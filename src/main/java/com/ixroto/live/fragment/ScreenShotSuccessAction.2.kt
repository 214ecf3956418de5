package com.ixroto.live.fragment

import android.net.Uri

import com.miterel.aisee.res.R
import com.ixroto.base.extra.start3SecondShowHind

class ScreenShotSuccessAction(
    private val fragment: ThreeLiveFragment,
    private val path: String
) : () -> Unit {
    /**
     * Hides the loading state, fills the third preview, and raises the shot layout above the video
     * before showing it.
     */
    override fun invoke() {
        fragment.hindLoading()
        fragment.binding.ivScreenShotShow3.setImageURI(Uri.parse(path))
        fragment.binding.llShotPictureLayout.bringToFront()
        fragment.binding.llShotPictureLayout.start3SecondShowHind()
        fragment.showSuccessMsg(fragment.getString(R.string.screenshot_picture_success))
    }
}
