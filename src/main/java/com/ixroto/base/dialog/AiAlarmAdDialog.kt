package com.ixroto.base.dialog

/**
 * The AI-alarm offer dialog is the live module's LocalAiAlarmAdDialog (setType, setDeviceInfo,
 * setFromType); the message screens reach it under this name.
 */
typealias AiAlarmAdDialog = com.ixroto.live.dialog.LocalAiAlarmAdDialog
