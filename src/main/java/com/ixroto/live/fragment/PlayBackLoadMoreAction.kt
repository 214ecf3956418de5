package com.ixroto.live.fragment

// PlayBackLoadMoreAction 替代 object : Function0<Unit>
// 功能：回放列表加载更多结束后隐藏加载框
class PlayBackLoadMoreAction(
    private val fragment: CloudPlayBackFragment
) : () -> Unit {
    override fun invoke() {
        // Only hides the loading view; the list itself is not changed here.
        fragment.hindLoading()
    }
}
