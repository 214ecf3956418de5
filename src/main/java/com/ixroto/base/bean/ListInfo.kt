package com.ixroto.base.bean

/**
 * One offer of a storage plan: type 1 is the cloud offer shown after adding a device; contents
 * are its lines of HTML text.
 */
data class ListInfo(
    val type: Int = 0,
    val contents: List<Any> = listOf(),
)
