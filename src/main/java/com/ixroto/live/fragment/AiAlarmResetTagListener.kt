package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalAiAlarmAdDialog

/**
 * Resets the selected tag when the AI alarm ad dialog is cancelled.
 */
class AiAlarmResetTagListener(
    private val fragment: LocalPlayBackFragment,
) : LocalAiAlarmAdDialog.OnCancelListener {
    /**
     * Cancelling the dialog clears the tag selection in the fragment's tags adapter.
     */
    override fun onCancelListener() {
        fragment.tagsAdapter.resetTag()
    }
}
