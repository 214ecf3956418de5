/*
 * Each call returns a new SummaryListAdapter built with its no-argument constructor.
 */
package com.ixroto.live.fragment

import com.ixroto.live.adapter.SummaryListAdapter

object SummaryListAdapterFactory : () -> SummaryListAdapter {
    override fun invoke(): SummaryListAdapter {
        return SummaryListAdapter()
    }
}
