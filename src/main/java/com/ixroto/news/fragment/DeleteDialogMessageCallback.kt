/*
 * A no-op callback that ignores both strings passed from the delete dialog.
 */
package com.ixroto.news.fragment

/** 删除对话框中带消息的回调：空实现。 */
private object DeleteDialogMessageCallback : (String, String) -> Unit {
    override fun invoke(unused: String, msg: String) {}
}
