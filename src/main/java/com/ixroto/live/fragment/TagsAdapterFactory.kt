/*
 * Each call returns a new TagsAdapter built with no arguments.
 */
package com.ixroto.live.fragment

import com.ixroto.base.adapter.TagsAdapter

object TagsAdapterFactory : () -> TagsAdapter {
    override fun invoke(): TagsAdapter {
        return TagsAdapter()
    }
}
