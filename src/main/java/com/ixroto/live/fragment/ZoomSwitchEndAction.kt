/*
 * Ends a lens switch: when the reported shot matches the pending switch, it sets the video scale,
 * clears the switch and fades out the cover image.
 */
package com.ixroto.live.fragment

import android.view.View
import com.sdk.debug.LogUtils

class ZoomSwitchEndAction(
    private val fragment: ThreeLiveFragment,
    private val shot: Int
) : () -> Unit {
    override fun invoke() {
        // isSwitchZoom 1 expects shot 1 and 2 expects shot 0; any other pair, or zoom not flexed,
        // leaves everything unchanged.
        if (fragment.isZoomFlexed&& (fragment.isSwitchZoom==1&&shot==1||fragment.isSwitchZoom==2&& shot==0)){

            LogUtils.e("长短变焦当前镜头 "+shot)
            if (fragment.isSwitchZoom==1) {
                fragment.binding.videoPanelOne.resetScale()
            }else{
                // For example, currentZoomNum 4 gives scale 1 + 0.25 × 4 = 2.
                fragment.binding.videoPanelOne.scale= 1 + (0.25f * fragment.currentZoomNum)
            }
            // With -1 the condition above fails, so a repeated call does nothing.
            fragment.isSwitchZoom = -1
            fragment.binding.ivVideoPanelOne.bringToFront()
            fragment.binding.ivVideoPanelOne.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction {
                    fragment.binding.ivVideoPanelOne.visibility = View.GONE
                }
                .start()

        }
    }
}
