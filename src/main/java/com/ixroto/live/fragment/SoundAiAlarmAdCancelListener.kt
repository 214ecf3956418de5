/*
 * On cancel of the sound alarm ad dialog, calls resetTag on the local playback fragment's tags
 * adapter.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog

class SoundAiAlarmAdCancelListener(private val fragment: LocalPlayBackFragment) : LocalSoundAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {
        fragment.tagsAdapter.resetTag()
    }
}
