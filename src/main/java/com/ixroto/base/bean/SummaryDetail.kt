package com.ixroto.base.bean

/**
 * The messages behind one summarised event.
 */
data class SummaryDetailList(
    val data: List<SummaryDetail> = listOf(),
)

/**
 * One message of a summarised event; its JSON reads as a MessageDetail. msgTime is in
 * milliseconds.
 */
data class SummaryDetail(
    val id: String = "",
    val did: String = "",
    val etype: Int = 0,
    val tags: String = "",
    val imgPath: String = "",
    val msgTime: String = "",
    val msgDate: String = "",
    val videoUrl: String = "",
    val description: String = "",
    var hourTime: String = "",
    var isPlay: Boolean = false,
    var isSelect: Boolean = false,
)
