/*
 * String callback that discards its argument, so invoking it does nothing.
 */
package com.ixroto.news.fragment

internal object ShareTextIgnore: (String) -> Unit {
    override fun invoke(it: String) {}

}
