/*
 * Resets the tags adapter of the cloud playback fragment when the local AI alarm ad dialog reports
 * a cancel through its listener callback.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalAiAlarmAdDialog

// AiAlarmDialogCancelListener 替代 object : LocalAiAlarmAdDialog.OnCancelListener
// 功能：AI 告警广告对话框取消监听
class AiAlarmDialogCancelListener(
    private val fragment: CloudPlayBackFragment
) : LocalAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {
        fragment.tagsAdapter.resetTag()
    }
}
