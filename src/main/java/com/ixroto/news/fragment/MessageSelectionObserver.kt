/*
 * Watches the news adapter for data changes and enables the fragment's delete button while at
 * least one message detail is selected.
 */
package com.ixroto.news.fragment

import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.adapter.NewsAdapter

/**
 * Dynamically enables/disables the delete button based on selection state.
 */
class MessageSelectionObserver internal constructor(
    private val fragment: MessagePlayFragment,
    private val adapter: NewsAdapter
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // An empty list leaves the button disabled.
        fragment.binding.tvDelete.isEnabled = adapter.messageDetailList.any {
            it.isSelect
        }
    }
}
