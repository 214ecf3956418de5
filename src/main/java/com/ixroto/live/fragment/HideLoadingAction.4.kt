package com.ixroto.live.fragment

class HideLoadingAction(
    private    val fragment: ThreeLiveFragment
) : () -> Unit {
    /**
     * Adapts the fragment's hindLoading call to a callback with no arguments.
     */
    override fun invoke() {
        fragment.hindLoading()
    }
}
