package com.ixroto.live.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.screenShopAnima

/**
 * Hides the loading view, shows the captured screenshot from [url] with its animation and
 * then reports success.
 */
internal class ScreenShotShowAction(
    private val fragment: LocalPlayBackFragment,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
        fragment.binding.ivScreenShotShow.visibility = android.view.View.VISIBLE
        fragment.binding.ivScreenShotShow.setImageURI(android.net.Uri.parse(url))
        // screenShoting is cleared only when the animation callback runs, not when this method
        // returns.
        fragment.binding.ivScreenShotShow.screenShopAnima(
            fragment.requireActivity().isLandscape(),
            { fragment.screenShoting = false },
        )
        // The success message is shown without waiting for the animation callback.
        fragment.showSuccessMsg(fragment.getString(R.string.screenshot_picture_success))
    }
}
