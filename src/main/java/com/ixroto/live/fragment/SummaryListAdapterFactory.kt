package com.ixroto.live.fragment

import com.ixroto.live.adapter.SummaryListAdapter

object SummaryListAdapterFactory : () -> SummaryListAdapter {
    /**
     * Each call creates a separate adapter instance.
     */
    override fun invoke(): SummaryListAdapter = SummaryListAdapter()
}
