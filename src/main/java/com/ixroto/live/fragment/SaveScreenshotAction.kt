/*
 * Saves a screenshot bitmap to a file, copies that file to a second path, then shows a success
 * message on the host fragment.
 */
package com.ixroto.live.fragment

import android.graphics.Bitmap

import com.miterel.aisee.res.R
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.saveToFile

class SaveScreenshotAction(
    private val bitmap: Bitmap,
    private val imagePath: String,
    private val picturePath: String,
    private val fragment: CloudCardPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        bitmap.saveToFile(imagePath)
        // The copy has to follow the save, because it reads the file that the save has just
        // written.
        imagePath.copyFileToAnyWhere(picturePath)
        fragment.showSuccessMsg(fragment.getString(R.string.screenshot_picture_success))
    }
}
