/*
 * No-argument callback whose invoke body is empty, so calling it does nothing.
 */
package com.ixroto.news.fragment

internal object MessageListLoadedCallback : () -> Unit {
    override fun invoke() {
    }
}
