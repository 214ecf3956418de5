/*
 * Shows the image at the given path in the fourth screenshot view, parsing it as a URI.
 */
package com.ixroto.live.fragment

import android.net.Uri

class ScreenShotFourUpdater(
  private val fragment: FiveLiveFragment,
  private val path: String
) : () -> Unit {
  override fun invoke() {
    fragment.binding.ivScreenShotShow4.setImageURI(Uri.parse(path))
  }
}
