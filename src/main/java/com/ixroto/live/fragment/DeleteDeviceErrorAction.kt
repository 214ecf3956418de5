/*
 * Error callback that shows the given message on the fragment and ignores the code argument.
 */
package com.ixroto.live.fragment

import com.ixroto.base.BaseFragment


class DeleteDeviceErrorAction(
    private val fragment: BaseFragment<*>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        fragment.showErrorMsg(msg)
    }
}
