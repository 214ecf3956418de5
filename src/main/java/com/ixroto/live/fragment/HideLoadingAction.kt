/*
 * Callback that hides the fragment's loading indicator through hindLoading.
 */
package com.ixroto.live.fragment

import com.ixroto.base.BaseFragment


class HideLoadingAction(
    private val fragment: BaseFragment<*>
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
    }
}
