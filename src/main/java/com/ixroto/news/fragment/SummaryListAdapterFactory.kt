package com.ixroto.news.fragment

import com.ixroto.news.adapter.SummaryListAdapter

/**
 * Factory for the lazy summaryListAdapter delegate.
 */
internal object SummaryListAdapterFactory : () -> SummaryListAdapter {
    /**
     * Every call builds a new instance, so callers keep the one they use.
     */
    override fun invoke(): SummaryListAdapter = SummaryListAdapter()
}
