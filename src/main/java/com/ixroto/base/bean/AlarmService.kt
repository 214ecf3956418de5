package com.ixroto.base.bean

/**
 * A device's smart-alarm service: status 2 and 3 are expired or expiring, level 1 the sound
 * alarm, remainSeconds the time left (negative once past).
 */
data class AlarmService(
    val did: String = "",
    val status: Int = 0,
    val level: Int = 0,
    val remainSeconds: Long = 0L,
)
