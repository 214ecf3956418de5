/*
 * Finishes a pending lens switch when the reported shot matches it. It adjusts the panel scale,
 * clears the pending state and fades out the cover image.
 */
package com.ixroto.live.fragment

import android.view.View
import com.sdk.debug.LogUtils

private class ZoomSwitchAction(
    private val fragment: FakeThreeLiveFragment,
    private val shot: Int
) : () -> Unit {
    override fun invoke() {
        // isSwitchZoom 1 needs shot 1 and isSwitchZoom 2 needs shot 0; any other pair, including
        // -1, does nothing.
        if (fragment.isZoomFlexed && ((fragment.isSwitchZoom == 1 && shot == 1) || (fragment.isSwitchZoom == 2 && shot == 0))) {
            LogUtils.e("长短变焦当前镜头 $shot")
            //重置缩放的比例
            if (fragment.isSwitchZoom == 1) {
                fragment.binding.videoPanelOne.resetScale()
            } else {
                // The scale is 1 + currentZoomNum / 4; for example, a zoom number of 2 gives 1.5.
                fragment.binding.videoPanelOne.setScale(1 + fragment.currentZoomNum / 4f)
            }
            // Setting -1 makes repeated calls for the same shot do nothing.
            fragment.isSwitchZoom = -1
            fragment.binding.run {
                ivVideoPanelOne.bringToFront()
                //隐藏一点黑屏
                ivVideoPanelOne.animate().alpha(0f).setDuration(1000)
                    .withEndAction {
                        // After the one-second fade the image is set to GONE, so it stops taking
                        // layout space.
                        fragment.binding.ivVideoPanelOne.visibility = View.GONE
                    }
                    .start()
            }
        }
    }
}
