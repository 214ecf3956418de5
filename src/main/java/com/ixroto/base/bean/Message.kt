package com.ixroto.base.bean

/**
 * A page of alarm messages and the total count for the query.
 */
data class Message(
    val total: Int,
    val pages: Int,
    val data: MutableList<MessageDetail>,
)

/**
 * Where the video and picture of a pushed message are.
 */
data class MessageVideoUrlDetail(
    val msgId: String = "",
    val imgPath: String = "",
    val videoUrl: String = "",
)
