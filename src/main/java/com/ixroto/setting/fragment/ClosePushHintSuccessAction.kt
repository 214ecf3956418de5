/*
 * Success callback that shows the setting-success message, then sets the tag's status to 0, the
 * opposite of the cancel path.
 */
package com.ixroto.setting.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.bean.Tag

internal class ClosePushHintSuccessAction(
    private val fragment: DeviceDetectionSettingFragment,
    private val itemTag: Tag,
) : () -> Unit {
    override fun invoke() {
        fragment.showSuccessMsg(fragment.getString(R.string.setting_success))
        itemTag.status = 0
    }
}
