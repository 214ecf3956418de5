/*
 * A RadioMenuDialogFragment on the detection level layout. Its pre-checked button comes from the
 * sensitivity set before show, mapped through the shared sensitivityId thresholds.
 */
package com.ixroto.setting.dialog

import com.miterel.aisee.setting.R

/** Motion detection sensitivity: close, high (75), middle (50), low (25). */
class MoveDetectionMenuDialogFragment : RadioMenuDialogFragment(R.layout.setting_detection_level_menu_dialog) {
    /**
     * 0 until set, which maps to the close button.
     */
    private var sensitivity = 0

    fun setSensitivity(sensitivity: Int) {
        this.sensitivity = sensitivity
    }

    override fun checkedId() = sensitivityId(sensitivity)
}
