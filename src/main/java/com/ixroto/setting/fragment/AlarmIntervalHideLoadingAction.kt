/*
 * Callback that only hides the fragment's loading indicator when invoked.
 */
package com.ixroto.setting.fragment

internal class AlarmIntervalHideLoadingAction(
    private val fragment: DeviceDetectionSettingFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
    }
}
