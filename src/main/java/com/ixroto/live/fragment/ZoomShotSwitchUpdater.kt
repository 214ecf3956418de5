/*
 * Once the reported lens confirms a pending switch, sets the video scale and fades out the panel
 * in front of the video.
 */
package com.ixroto.live.fragment

import android.view.View

import com.sdk.debug.LogUtils

class ZoomShotSwitchUpdater(
    private val fragment: FiveLiveFragment,
    private val shot: Int
) : () -> Unit {
  override fun invoke() {
    // State 1 waits for lens 1 and state 2 for lens 0; any other pairing is ignored.
    if (
        fragment.isZoomFlexed
        && (
            fragment.isSwitchZoom == 1 && shot == 1
                ||
                fragment.isSwitchZoom == 2 && shot == 0
            )

    ) {
      LogUtils.e("长短变焦当前镜头 " + shot)
      //切换成功了
      if (fragment.isSwitchZoom == 1) {
        fragment.binding.ipcVideoOne.resetScale()
      } else {
        // Each zoom step adds 0.25, so currentZoomNum 2 gives scale 1.5.
        fragment.binding.ipcVideoOne.setScale(1 + fragment.currentZoomNum * 0.25f)
      }
      // Clearing the state to -1 makes later calls do nothing.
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
