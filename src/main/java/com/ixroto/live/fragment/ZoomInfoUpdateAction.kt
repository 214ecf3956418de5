/*
 * Completes a pending lens switch on the fragment once the reported shot matches it, resetting or
 * restoring the video scale and then fading out the ivVideoPanelOne overlay.
 */
package com.ixroto.live.fragment

import android.view.View
import com.sdk.debug.LogUtils

internal class ZoomInfoUpdateAction(
    private val fragment: SingleLiveFragment,
    private val shot: Int
) : () -> Unit {
    override fun invoke() {
        if (fragment.isZoomFlexed) {
            // An isSwitchZoom of 1 waits for shot 1 and 2 waits for shot 0; any other pair,
            // including -1, is ignored.
            if ((fragment.isSwitchZoom == 1 && shot == 1) ||
                (fragment.isSwitchZoom == 2 && shot == 0)
            ) {
                LogUtils.e("长短变焦当前镜头 $shot")
                if (fragment.isSwitchZoom == 1) {
                    with(fragment) {
                        binding.ipcVideoPanel.resetScale()
                    }
                } else {
                    with(fragment) {
                        // Restores the zoom level: for example, currentZoomNum 2 gives a scale of
                        // 1 + 0.25 × 2 = 1.5.
                        binding.ipcVideoPanel.setScale(1f + 0.25f * currentZoomNum)
                    }
                }
                // Resetting to -1 stops later updates from repeating the switch.
                fragment.isSwitchZoom = -1
                with(fragment) {
                    binding.ivVideoPanelOne.bringToFront()
                    binding.ivVideoPanelOne.animate().alpha(0f).setDuration(1000)
                        .withEndAction {
                            with(binding) {
                                ivVideoPanelOne
                                    .setVisibility(View.GONE)
                            }
                        }.start()
                }
            }
        }
    }
}
