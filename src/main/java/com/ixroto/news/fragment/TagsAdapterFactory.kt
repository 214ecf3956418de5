package com.ixroto.news.fragment

import com.ixroto.base.adapter.TagsAdapter

/**
 * Factory for the lazy tagsAdapter delegate.
 */
internal object TagsAdapterFactory : () -> TagsAdapter {
    /**
     * Every call builds a new instance, so callers keep the one they use.
     */
    override fun invoke(): TagsAdapter = TagsAdapter()
}
