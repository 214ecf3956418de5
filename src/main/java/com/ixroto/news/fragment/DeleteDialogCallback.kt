/*
 * After a delete, hides loading, clears the selection and the adapter's contents, then requests
 * the message list again.
 */
package com.ixroto.news.fragment

/** 删除对话框中的回调：关闭 loading、取消全选、清空并重新拉取列表。 */
private class DeleteDialogCallback(private val fragment: NewsV2Fragment) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
        fragment.newsAdapter.allSelect(false)
        fragment.newsAdapter.clear()
        fragment.getMessageList()
    }
}
