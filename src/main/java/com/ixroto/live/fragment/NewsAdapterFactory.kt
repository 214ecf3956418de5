package com.ixroto.live.fragment

import com.ixroto.base.adapter.PlaybackNewsAdapter

object NewsAdapterFactory : () -> PlaybackNewsAdapter {
    /**
     * Each call creates a separate adapter instance.
     */
    override fun invoke(): PlaybackNewsAdapter = PlaybackNewsAdapter()
}
