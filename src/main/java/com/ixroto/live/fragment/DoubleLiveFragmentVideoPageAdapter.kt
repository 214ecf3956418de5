/*
 * Each call returns a new ViewPageAdapter, so callers never share one instance.
 */
package com.ixroto.live.fragment

import com.ixroto.live.adapter.ViewPageAdapter

object DoubleLiveFragmentVideoPageAdapter : kotlin.Function0<ViewPageAdapter> {
    override fun invoke(): ViewPageAdapter {
        return ViewPageAdapter()
    }
}
