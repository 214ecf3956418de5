package com.ixroto.live.fragment

import com.ixroto.base.adapter.TagsAdapter

// TagsAdapterFactory 替代 object : Function0<TagsAdapter>
// 功能：创建标签适配器
object TagsAdapterFactory : () -> TagsAdapter {
    /**
     * Returns a new adapter on every call; nothing is cached.
     */
    override fun invoke(): TagsAdapter {
        return TagsAdapter()
    }
}
