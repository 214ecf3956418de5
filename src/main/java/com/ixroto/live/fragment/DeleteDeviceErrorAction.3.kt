package com.ixroto.live.fragment

/**
 * Only msg is shown to the user; code is ignored.
 */
internal class DeleteDeviceErrorAction(private val fragment: SingleLiveFragment) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        fragment.showErrorMsg(msg)
    }
}
