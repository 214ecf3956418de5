/*
 * A two-string callback that accepts both values and does nothing with them.
 */
package com.ixroto.live.fragment

object IgnoreTwoStrings : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {}
}
