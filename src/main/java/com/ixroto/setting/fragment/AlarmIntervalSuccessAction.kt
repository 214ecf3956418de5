/*
 * Success callback that hides loading, requests the push alarm interval again, then shows the
 * setting-success message.
 */
package com.ixroto.setting.fragment

import com.miterel.aisee.res.R

internal class AlarmIntervalSuccessAction(
    private val fragment: DeviceDetectionSettingFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
        fragment.getPushAlarmInterval()
        fragment.showSuccessMsg(fragment.getString(R.string.setting_success))
    }
}
