package com.ixroto.setting.dialog

import com.miterel.aisee.setting.R

/** Picture detection way of one lens: 0 motion detection, 1 humanoid detection. */
class PictureDetectionMenuDialogFragment : RadioMenuDialogFragment(R.layout.setting_picture_detection_menu_dialog) {
    private var away = 0

    fun setAway(away: Int) {
        this.away = away
    }

    override fun checkedId() = if (away == 1) R.id.rb_humanoid_detection else R.id.rb_move_detection
}
