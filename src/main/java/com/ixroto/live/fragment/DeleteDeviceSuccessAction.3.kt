package com.ixroto.live.fragment

import com.miterel.aisee.res.R

/**
 * The message is resolved and shown before the activity finishes.
 */
internal class DeleteDeviceSuccessAction(private val fragment: SingleLiveFragment) : () -> Unit {
    override fun invoke() {
        fragment.showSuccessMsg(fragment.getString(R.string.delete_device_success))
        fragment.requireActivity().finish()
    }

}
