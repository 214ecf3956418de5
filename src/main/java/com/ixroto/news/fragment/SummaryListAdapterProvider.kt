package com.ixroto.news.fragment

import com.ixroto.news.adapter.SummaryListAdapter

/** 摘要列表 adapter 懒加载。 */
private object SummaryListAdapterProvider : () -> SummaryListAdapter {
    /**
     * Each call builds a new adapter instance; nothing is cached here.
     */
    override fun invoke(): SummaryListAdapter = SummaryListAdapter()
}
