package com.ixroto.live.fragment



private class DeleteDeviceErrorAction(
    private val fragment: FakeThreeLiveFragment
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // code is ignored; only msg is shown to the user.
        fragment.showErrorMsg(msg)
    }
}
