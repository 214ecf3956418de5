package com.ixroto.live.fragment

class DeleteDeviceErrorAction(
    private    val fragment: ThreeLiveFragment
) : (String, String) -> Unit {
    /**
     * Only msg is shown, and code is not used.
     */
    override fun invoke(code: String, msg: String) {
        fragment.showErrorMsg(msg)
    }
}
