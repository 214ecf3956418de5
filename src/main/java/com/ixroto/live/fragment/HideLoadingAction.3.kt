package com.ixroto.live.fragment

/**
 * Wraps hindLoading so it can be passed where a callback is expected.
 */
internal class HideLoadingAction(private val fragment: SingleLiveFragment) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
    }
}
