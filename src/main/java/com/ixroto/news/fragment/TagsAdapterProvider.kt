package com.ixroto.news.fragment

import com.ixroto.base.adapter.TagsAdapter

/** 标签列表 adapter 懒加载。 */
private object TagsAdapterProvider : () -> TagsAdapter {
    /**
     * Each call builds a new adapter instance; nothing is cached here.
     */
    override fun invoke(): TagsAdapter = TagsAdapter()
}
