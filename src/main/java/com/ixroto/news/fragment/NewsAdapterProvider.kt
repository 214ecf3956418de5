/*
 * Returns a new NewsAdapter on each call, for use as a lazy initializer.
 */
package com.ixroto.news.fragment

import com.ixroto.base.adapter.NewsAdapter

/** 消息列表 adapter 懒加载。 */
private object NewsAdapterProvider : () -> NewsAdapter {
    override fun invoke(): NewsAdapter = NewsAdapter()
}
