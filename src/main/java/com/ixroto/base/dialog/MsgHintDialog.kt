package com.ixroto.base.dialog

/**
 * The message hint dialog lives in the news module; callers here reach it under this name.
 */
typealias MsgHintDialog = com.ixroto.news.dialog.MsgHintDialog
