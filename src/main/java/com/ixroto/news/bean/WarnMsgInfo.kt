package com.ixroto.news.bean

import com.ixroto.base.bean.MessageDetail

/**
 * One row of a message list: the message, its edit and selection state, and for an hour header
 * (itemType 0) the hour it opens.
 */
class WarnMsgInfo(
    val msg: MessageDetail,
    var isEdit: Boolean = false,
    var select: Boolean = false,
    val itemType: Int = 1,
    val hourTime: String = "",
)
