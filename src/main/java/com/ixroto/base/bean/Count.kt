package com.ixroto.base.bean

/**
 * Number of alarm messages for a device on a day.
 */
data class Count(
    val count: Int = 0,
)
