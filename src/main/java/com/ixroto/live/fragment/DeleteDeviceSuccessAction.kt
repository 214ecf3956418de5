package com.ixroto.live.fragment

import com.miterel.aisee.res.R

private class DeleteDeviceSuccessAction(
    private val fragment: FakeThreeLiveFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showSuccessMsg(fragment.getString(R.string.delete_device_success))
        // Closes the host activity right after the success message.
        fragment.requireActivity().finish()
    }
}
