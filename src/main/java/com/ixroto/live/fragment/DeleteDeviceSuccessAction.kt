/*
 * Shows the delete-success string and then finishes the host activity; both calls need the
 * fragment to be attached.
 */
package com.ixroto.live.fragment

import com.ixroto.base.BaseFragment
import com.miterel.aisee.res.R

class DeleteDeviceSuccessAction(
    private val fragment: BaseFragment<*>
) : () -> Unit {
  override fun invoke() {
    val string = fragment.getString(R.string.delete_device_success)
    fragment.showSuccessMsg(string)
    fragment.requireActivity().finish()
  }
}
