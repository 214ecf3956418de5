/*
 * Finishes a screenshot. It clears the fragment's screenShoting flag and writes the bitmap to
 * imagePath. It then copies that file to a picture path built from the device id and shows a
 * success message.
 */
package com.ixroto.live.fragment

import android.graphics.Bitmap
import com.miterel.aisee.res.R
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.saveToFile
import com.ixroto.base.extra.createPicPath

// ScreenShotSaveAction 替代 object : Function0<Unit>
// 功能：执行截屏图片的保存、复制操作，显示成功提示
class ScreenShotSaveAction(
    private val bitmap: Bitmap,
    private val imagePath: String,
    private val picturePath: String,
    private val fragment: CloudPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the file work, so it is already false even if saving below
        // throws.
        fragment.screenShoting = false
        val did = fragment.viewMode.deviceInfo.did
        bitmap.saveToFile(imagePath)
        imagePath.copyFileToAnyWhere(
            picturePath.createPicPath(did, false)
        )
        fragment.getString(R.string.screenshot_picture_success).run {
            fragment.showErrorMsg(this)
        }
    }
}
