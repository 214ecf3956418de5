/*
 * Hides the fragment's loading indicator once the message list request calls back.
 */
package com.ixroto.news.fragment

/** getMessageList 中的回调：关闭 loading。 */
private class MessageListRefreshCallback(private val fragment: NewsV2Fragment) : () -> Unit {
    override fun invoke() {
        fragment.hindLoading()
    }
}
