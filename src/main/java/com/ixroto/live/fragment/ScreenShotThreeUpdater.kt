/*
 * Shows the image at the given path in the third screenshot view, parsing the path as a URI.
 */
package com.ixroto.live.fragment

import android.net.Uri

class ScreenShotThreeUpdater(
  private val fragment: FiveLiveFragment,
  private val path: String
) :
  () -> Unit {
  override fun invoke() {
    fragment.binding.ivScreenShotShow3.setImageURI(Uri.parse(path))
  }

}
