package com.ixroto.live.fragment

import com.ixroto.base.adapter.TagsAdapter

object TagsAdapterFactory : () -> TagsAdapter {
    /**
     * Each call builds a new adapter; nothing is shared between callers.
     */
    override fun invoke(): TagsAdapter = TagsAdapter()
}
