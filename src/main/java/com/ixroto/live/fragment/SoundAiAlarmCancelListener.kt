/*
 * Resets the cloud playback fragment's tags adapter when the local sound AI alarm ad dialog is
 * cancelled, through its cancel listener.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog

// SoundAiAlarmCancelListener 替代 object : LocalSoundAiAlarmAdDialog.OnCancelListener
// 功能：音频 AI 告警对话框取消监听
class SoundAiAlarmCancelListener(
    private val fragment: CloudPlayBackFragment
) : LocalSoundAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {
        fragment.tagsAdapter.resetTag()
    }
}
