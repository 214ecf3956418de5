/*
 * Supplies the LiveViewModel for the cloud playback fragment, choosing which owner scopes it so
 * that callers using the same owner get the same instance.
 */
package com.ixroto.live.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ixroto.live.viewmode.LiveViewModel

// LiveViewModelProvider 替代 object : Function0<LiveViewModel>
class LiveViewModelProvider(
    private val ownerFragment: Fragment?,
    private val fragment: CloudPlayBackFragment
) : () -> LiveViewModel {
    // 根据所有者 Fragment、设备信息、Activity 来判断如何获取 ViewModel 实例
    override fun invoke(): LiveViewModel {
        return if (ownerFragment == null) {
            // With no owner fragment, a null deviceInfo scopes the model to the host activity,
            // where it is shared; otherwise it is scoped to this fragment alone.
            if (fragment.deviceInfo == null) ViewModelProvider(fragment.requireActivity())
                .get(
                    LiveViewModel::
                    class.java
                )
            else ViewModelProvider(fragment).get(LiveViewModel::class.java)
        } else ViewModelProvider(ownerFragment).get(LiveViewModel::class.java)
    }
}
