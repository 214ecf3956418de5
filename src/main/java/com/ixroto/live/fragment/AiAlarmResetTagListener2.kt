package com.ixroto.live.fragment

import com.ixroto.live.dialog.LocalAiAlarmAdDialog

/**
 * Resets the selected tag when the AI alarm ad dialog is cancelled.
 */
class AiAlarmResetTagListener2(
	private val fragment: LocalPlayBackFragment
) : LocalAiAlarmAdDialog.OnCancelListener {
	/**
	 * Cancelling the dialog clears the tag selection, same as AiAlarmResetTagListener.
	 */
	override fun onCancelListener() {
		fragment.tagsAdapter.resetTag()
	}
}
