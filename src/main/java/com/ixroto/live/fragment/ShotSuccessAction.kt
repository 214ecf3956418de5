/*
 * Runs after a screenshot succeeds: it hides loading, shows the image at path in the third
 * preview, raises the shot layout and shows it briefly, then shows a success message.
 */
package com.ixroto.live.fragment

import com.ixroto.base.BaseFragment
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import android.net.Uri
import com.miterel.aisee.res.R
import com.ixroto.base.extra.start3SecondShowHind

class ShotSuccessAction(
    private val fragment: BaseFragment<LiveThreeLiveFragmentBinding>,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
        fragment.binding.ivScreenShotShow3.setImageURI(Uri.parse(path))
        // bringToFront moves the layout above its sibling views, so the preview is drawn on top.
        fragment.binding.llShotPictureLayout.bringToFront()
        //显示截图后隐藏图标
        fragment.binding.llShotPictureLayout.start3SecondShowHind()
        fragment.showSuccessMsg(fragment.getString(R.string.screenshot_picture_success))
    }
}
