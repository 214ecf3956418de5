/*
 * Implements the ad dialog's cancel callback with a body that does nothing.
 */
package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalAiAlarmAdDialog

class AiAlarmAdCancelListener : LocalAiAlarmAdDialog.OnCancelListener {
    override fun onCancelListener() {}
}
