package com.ixroto.base.bean

import java.util.Vector

/**
 * Shared process-wide list, created on first access; Vector locks single calls, not iteration.
 */
val advListData: Vector<AdvList> by lazy { Vector() }

/**
 * The ad pop-ups configured for the message, live and card-playback screens.
 */
data class AdvList(
    val msgList: List<AdvData> = listOf(),
    val liveList: List<AdvData> = listOf(),
    val cardReplayList: List<AdvData> = listOf(),
)

/**
 * One ad pop-up for a device: endTime in seconds; openType 1 opens goUrl in the app; marketType
 * 1 is a pop-up; popUpsTotal and popUpsInterval limit how often it shows.
 */
data class AdvData(
    val advId: Int = 0,
    val did: String = "",
    val imgUrl: String = "",
    val goUrl: String = "",
    val endTime: String = "",
    val openType: Int = 0,
    val marketType: Int = 0,
    val popUpsTotal: Int = 0,
    val popUpsInterval: Int = 0,
)
