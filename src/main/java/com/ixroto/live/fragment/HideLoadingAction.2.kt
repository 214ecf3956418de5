package com.ixroto.live.fragment

class HideLoadingAction(
  private val fragment: FiveLiveFragment
) : () -> Unit {
  /**
   * Forwards straight to the fragment; nothing else is reset here.
   */
  override fun invoke() {
    fragment.hindLoading()
  }
}
