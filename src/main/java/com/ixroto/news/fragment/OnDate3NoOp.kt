package com.ixroto.news.fragment

/**
 * No-op callback used by onDate.
 */
internal object OnDate3NoOp : () -> Unit {
    /**
     * Does nothing, so it fills a required callback without adding any behavior.
     */
    override fun invoke() { }
}
