package com.ixroto.live.fragment

import android.graphics.Bitmap

import com.miterel.aisee.res.R
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.saveToFile

// ScreenShotSaveAction 替代 object : Function0<Unit>
// 功能：执行截屏图片的保存、复制操作，显示成功提示
class ScreenShotSaveAction(
    private val bitmap: Bitmap,
    private val imagePath: String,
    private val picturePath: String,
    private val fragment: CloudPlayBackFragment
) : () -> Unit {
    /**
     * The bitmap is written to imagePath first because the copy to picturePath reads that file;
     * the success message shows only after both calls return.
     */
    override fun invoke() {
        // 保存截图到指定路径
        saveToFile(bitmap, imagePath)

        // 复制截图到 picturePath
        copyFileToAnyWhere(imagePath, picturePath)

        // 提示截图成功
        val message = fragment.getString(R.string.screenshot_picture_success)
        fragment.showSuccessMsg(message)
    }
}
