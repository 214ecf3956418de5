package com.ixroto.live.fragment

import com.miterel.aisee.res.R

class DeleteDeviceSuccessAction(
    private    val fragment: ThreeLiveFragment
) : () -> Unit {
    /**
     * The message is shown first, then the hosting activity is closed.
     */
    override fun invoke() {
        fragment.showSuccessMsg(fragment.getString(R.string.delete_device_success))
        fragment.requireActivity().finish()
    }
}
