/*
 * Runs once a lens switch reaches a shot: if zoom is flexed and the pending switch matches the
 * shot, it restores the video scale, clears the pending switch and fades out the overlay image.
 */
package com.ixroto.live.fragment

import android.view.View

import com.sdk.debug.LogUtils

class DoubleLiveFragmentInitZoomInfo4Action(
    private val fragment: DoubleLiveFragment,
    private val shot: Int
) : kotlin.Function0<Unit> {
    override fun invoke() {
        // 切换到目标镜头后恢复缩放并淡出遮罩图
        if (fragment.isZoomFlexed && (fragment.isSwitchZoom == 1 && shot == 1 || fragment.isSwitchZoom == 2 && shot == 0)) {
            LogUtils.e("长短变焦当前镜头 $shot")
            if (fragment.isSwitchZoom == 1)
                fragment.binding.videoPanelOne.resetScale()
            else fragment.binding.videoPanelOne.setScale(1 + fragment.currentZoomNum * 0.25f)
            // -1 means no switch is pending, so further calls do nothing until a new switch is
            // set.
            fragment.isSwitchZoom = -1
            fragment.binding.ivVideoPanelOne.bringToFront()
            // The view is set to GONE only after the 1000 ms fade ends, and its alpha stays 0.
            fragment.binding.ivVideoPanelOne.animate().alpha(0f).setDuration(1000)
                .withEndAction { fragment.binding.ivVideoPanelOne.visibility = View.GONE }.start()
        }
    }
}
