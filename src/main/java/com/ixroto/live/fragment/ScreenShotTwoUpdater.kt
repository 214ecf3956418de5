/*
 * Shows the image at the given path in the second screenshot view, parsing it as a URI.
 */
package com.ixroto.live.fragment

import android.net.Uri

class ScreenShotTwoUpdater(
  private val fragment: FiveLiveFragment,
  private val path: String
) : () -> Unit {
  override fun invoke() {
    fragment.binding.ivScreenShotShow2.setImageURI(Uri.parse(path))
  }
}
