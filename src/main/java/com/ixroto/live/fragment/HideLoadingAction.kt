package com.ixroto.live.fragment



private class HideLoadingAction(
    private val fragment: FakeThreeLiveFragment
) : () -> Unit {
    override fun invoke() {
        // Wraps the hide call so it can be passed as a callback.
        fragment.hindLoading()
    }
}
