/*
 * Holds a mutable list of PlayUrl entries plus one playUrl string; both are empty by default.
 */
package com.ixroto.base.bean

data class CloudCardPlayUrl(
    var list: MutableList<PlayUrl> = ArrayList(),
    var playUrl: String = ""
)
