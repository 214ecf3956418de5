/*
 * Bound to one clear event and run with no arguments; an event whose did names another device
 * leaves the screen untouched.
 */
package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.res.R
import com.ixroto.base.event.Event

// Shows the empty playback state when the TF card of this device was cleared
class SwitchToRepairFragmentAction(
    private val event: Event.CloudCardClearTf,
    private val fragment: LocalPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        if (event.did == fragment.viewMode.deviceInfo.did) {
            fragment.binding.run {
                llLoading.visibility = View.GONE
                llErrorLayout.visibility = View.VISIBLE
                // Shows the no-record message in place of the loading spinner.
                tvCashDetail.apply {
                    visibility = View.VISIBLE
                    setText(R.string.now_day_no_playback_record)
                }
                fragment.switchMenuBtnToEnable(false)
                fragment.dealLocalErrorView(true)
                // Both playback bars drop their record times, since the card holding those
                // recordings was cleared.
                tbPlaybackBar.clearRecordTime()
                tbvHpPlaybackBar.clearRecordTime()
                fragment.showTagAndMessage(false)
            }
        }
    }
}
