package com.ixroto.live.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.viewmode.LiveViewModel

// Scopes the view model to the given fragment, else to the activity when no device info is set, else to this fragment
class LocalPlayBackViewModelProvider(
    private val fragment: Fragment?,
    private val localFragment: LocalPlayBackFragment
) : () -> LiveViewModel {
    override fun invoke(): LiveViewModel {
      // A given fragment always wins. With no device info the activity scope lets sibling screens
      // share one model; otherwise this fragment gets its own.
      return  fragment?.run {
            ViewModelProvider(this).get(LiveViewModel::class.java)
        } ?: if (localFragment.deviceInfo == null) {
            localFragment.requireActivity().run {
                ViewModelProvider(this).get(LiveViewModel::class.java)
            }
        } else {
            ViewModelProvider(localFragment).get(LiveViewModel::class.java)
        }
    }
}
