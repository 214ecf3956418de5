/*
 * A cancel callback for the sound alarm ad dialog that does nothing.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog

class SoundAiAlarmAdCancelListenerAlt : LocalSoundAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {}
}
