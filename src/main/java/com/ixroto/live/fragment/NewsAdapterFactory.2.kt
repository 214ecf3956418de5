package com.ixroto.live.fragment

import com.ixroto.base.adapter.PlaybackNewsAdapter

// NewsAdapterFactory 替代 object : Function0<PlaybackNewsAdapter>
// 功能：创建回放新闻适配器
object NewsAdapterFactory : () -> PlaybackNewsAdapter {
    /**
     * Returns a new adapter on every call; nothing is cached.
     */
    override fun invoke(): PlaybackNewsAdapter {
        return PlaybackNewsAdapter()
    }
}
