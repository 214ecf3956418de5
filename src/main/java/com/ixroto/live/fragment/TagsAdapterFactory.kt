package com.ixroto.live.fragment

import com.ixroto.base.adapter.TagsAdapter

object TagsAdapterFactory : () -> TagsAdapter {
    /**
     * Each call creates a separate adapter instance.
     */
    override fun invoke(): TagsAdapter = TagsAdapter()
}
