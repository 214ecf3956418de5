package com.ixroto.live.fragment

import com.ixroto.live.adapter.SummaryListAdapter

object SummaryListAdapterFactory : () -> SummaryListAdapter {
    /**
     * Each call builds a new adapter; nothing is shared between callers.
     */
    override fun invoke(): SummaryListAdapter = SummaryListAdapter()
}
