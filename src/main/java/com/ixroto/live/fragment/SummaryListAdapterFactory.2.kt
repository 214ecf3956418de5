package com.ixroto.live.fragment

import com.ixroto.live.adapter.SummaryListAdapter

// SummaryListAdapterFactory 替代 object : Function0<SummaryListAdapter>
// 功能：创建视频摘要列表适配器
object SummaryListAdapterFactory : () -> SummaryListAdapter {
    /**
     * Returns a new adapter on every call; nothing is cached.
     */
    override fun invoke(): SummaryListAdapter {
        return SummaryListAdapter()
    }
}
