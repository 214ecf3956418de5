/*
 * Switches the cloud-card playback screen into its no-record state when an SD card clear event
 * arrives for the device it shows.
 */
package com.ixroto.live.fragment

import android.view.View

import com.miterel.aisee.res.R
import com.ixroto.base.event.Event

class CloudCardClearHandler(
    private val event: Event.CloudCardClearTf,
    private val fragment: CloudCardPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        // Events for other devices are ignored, because the did must match the one held by the
        // fragment's view model.
        if (event.did == fragment.viewMode.deviceInfo.did) {
            fragment.binding.llLoading.visibility = View.GONE
            fragment.binding.llErrorLayout.visibility = View.VISIBLE
            fragment.binding.tvCashDetail.visibility = View.VISIBLE
            fragment.binding.tvCashDetail.setText(R.string.now_day_no_playback_record)
            fragment.switchMenuBtnToEnable(false, true)
            fragment.dealLocalErrorView(true)
            fragment.dealSdStateView(false)
            // Both playback bars lose their record times, so neither keeps showing segments from
            // before the clear.
            fragment.binding.tbPlaybackBar.clearRecordTime()
            fragment.binding.tbvHpPlaybackBar.clearRecordTime()
            fragment.showTagAndMessage(false)
        }
    }
}
