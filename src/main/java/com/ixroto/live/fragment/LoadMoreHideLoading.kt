/*
 * A no-argument callback that hides the host fragment's loading indicator when invoked.
 */
package com.ixroto.live.fragment

class LoadMoreHideLoading(
    private val fragment: CloudCardPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
    }
}
