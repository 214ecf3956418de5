package com.ixroto.base.bean

/**
 * The days ("yyyy-MM-dd") of a month that hold messages or recordings.
 */
data class MonthFlg(
    val monthFlgs: List<String> = listOf(),
)
