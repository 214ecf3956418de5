/*
 * Shows the image at the given path in the first screenshot view, parsing it as a URI.
 */
package com.ixroto.live.fragment

import android.net.Uri

class ScreenShotOneUpdater(
  private val fragment: FiveLiveFragment,
  private val path: String
) :
  () -> Unit {
  override fun invoke() {
    fragment.binding.ivScreenShotShow1.setImageURI(Uri.parse(path))
  }
}
