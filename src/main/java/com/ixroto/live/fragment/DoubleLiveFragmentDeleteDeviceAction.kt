/*
 * After a device is deleted, shows the success message and then finishes the hosting activity.
 */
package com.ixroto.live.fragment

import com.miterel.aisee.res.R

class DoubleLiveFragmentDeleteDeviceAction(
    private val fragment: DoubleLiveFragment
) : kotlin.Function0<Unit> {
    override fun invoke() {
        fragment.showSuccessMsg(fragment.getString(R.string.delete_device_success))
        fragment.requireActivity().finish()
    }
}
