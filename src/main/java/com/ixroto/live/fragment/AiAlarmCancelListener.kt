/*
 * Resets the cloud playback fragment's tags adapter whenever the local AI alarm ad dialog reports
 * a cancel.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalAiAlarmAdDialog

// AiAlarmCancelListener 替代 object : LocalAiAlarmAdDialog.OnCancelListener
// 功能：AI 告警对话框取消监听
class AiAlarmCancelListener(
    private val fragment: CloudPlayBackFragment
) : LocalAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {
        fragment.tagsAdapter.resetTag()
    }
}
