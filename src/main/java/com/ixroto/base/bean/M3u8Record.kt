package com.ixroto.base.bean

/**
 * A day's cloud recordings: each record is one m3u8 playlist with its ts segments.
 */
data class M3u8Record(
    val records: List<M3u8> = listOf(),
)

data class M3u8(
    val playUrl: String = "",
    val list: List<Ts> = listOf(),
)

/**
 * One ts segment: startTime is seconds since midnight, recTime its length in seconds, moveIndex
 * the seconds played into it.
 */
data class Ts(
    val ts: String = "",
    val tslt: String = "",
    val playUrl: String = "",
    val startTime: Int = 0,
    val realStartTime: Int = 0,
    val recTime: Int = 0,
    val type: Int = 0,
    var moveIndex: Int = 0,
)
