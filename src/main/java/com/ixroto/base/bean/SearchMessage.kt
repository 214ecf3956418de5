package com.ixroto.base.bean

/**
 * Messages found by a search, handed between screens as JSON.
 */
data class SearchMessage(
    val data: MutableList<MessageDetail> = mutableListOf(),
)
