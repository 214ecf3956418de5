/*
 * Finishes a successful screenshot on the fragment: hides the loading view, shows the captured
 * image in a preview view, animates it, copies the file and shows a success message.
 */
package com.ixroto.live.fragment

import android.net.Uri
import android.view.View
import com.miterel.aisee.res.R
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.screenShopAnima
import com.ixroto.base.extra.start3SecondShowHind

internal class ScreenShotSuccessAction(
    private val fragment: SingleLiveFragment,
    private val imagePath: String,
    private val path: String,
    private val picturePath: String
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            hindLoading()
            binding.ivScreenShotShow.visibility = View.VISIBLE
            binding.ivScreenShotShow.setImageURI(Uri.parse(imagePath))
            // The animation depends on orientation and ends by running ScreenShotDoneAction, which
            // clears screenShoting.
            screenShopAnima(
                binding.ivScreenShotShow,
                requireActivity().isLandscape(),
                ScreenShotDoneAction(fragment)
            )
            // Copies the file at path to picturePath; imagePath only feeds the preview.
            path.copyFileToAnyWhere(picturePath)
            showSuccessMsg(getString(R.string.screenshot_picture_success))
        }
    }
}
