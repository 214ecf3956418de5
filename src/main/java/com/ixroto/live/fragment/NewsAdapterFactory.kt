/*
 * Each call returns a new PlaybackNewsAdapter built with no arguments, so no adapter instance is
 * shared.
 */
package com.ixroto.live.fragment

import com.ixroto.base.adapter.PlaybackNewsAdapter

internal object NewsAdapterFactory : () -> PlaybackNewsAdapter {
    override fun invoke(): PlaybackNewsAdapter {
        return PlaybackNewsAdapter()
    }
}
