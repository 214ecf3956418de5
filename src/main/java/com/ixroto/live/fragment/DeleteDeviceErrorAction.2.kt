package com.ixroto.live.fragment

class DeleteDeviceErrorAction(private val fragment: FiveLiveFragment) :
    (String, String) -> Unit {
    /**
     * Only the message is shown; the code argument is ignored.
     */
    override fun invoke(code: String, msg: String) {
        fragment.showErrorMsg(msg)
    }
}
