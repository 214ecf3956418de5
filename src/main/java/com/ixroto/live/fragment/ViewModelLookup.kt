/*
 * Resolves the LiveViewModel by picking which owner scopes it, so callers that use the same owner
 * get the same instance.
 */
package com.ixroto.live.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ixroto.live.viewmode.LiveViewModel

class ViewModelLookup(
    private val fragment: Fragment?,
    private val host: CloudCardPlayBackFragment
) : () -> LiveViewModel {
    override fun invoke(): LiveViewModel {
        // A given fragment scopes it; without one, a null host deviceInfo falls back to the
        // activity scope, otherwise the host fragment's own scope is used.
        return if (fragment == null) {
            if (host.deviceInfo == null) {
                ViewModelProvider(host.requireActivity()).get(LiveViewModel::class.java)
            } else {
                ViewModelProvider(host).get(LiveViewModel::class.java)
            }
        } else {
            ViewModelProvider(fragment).get(LiveViewModel::class.java)
        }
    }
}
