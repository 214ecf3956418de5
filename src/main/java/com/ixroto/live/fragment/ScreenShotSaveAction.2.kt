package com.ixroto.live.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath

// Copies the captured picture into the album and reports success
class ScreenShotSaveAction(
    private val fragment: NvrLiveFragment,
    private val path: String,
    private val fileName: String
) : () -> Unit {
    override fun invoke() {
        // Cleared before copying, so a new screenshot can start even if the copy throws.
        fragment.screenShoting = false
        val did = fragment.viewMode.deviceInfo.did
        // The album path is built from this device's did.
        path.copyFileToAnyWhere(
            fileName.createPicPath(did, false)
        )
        fragment.getString(R.string.screenshot_picture_success).run {
            fragment.showErrorMsg(this)
        }
    }
}
