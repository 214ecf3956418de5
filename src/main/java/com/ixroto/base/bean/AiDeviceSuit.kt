package com.ixroto.base.bean

/**
 * The AI helper service of a device: status "0"/"2" closed, "1"/"3" running.
 */
data class AiDeviceSuit(
    val status: String = "",
)

/**
 * Whether a device supports AI super-resolution.
 */
data class AiSr(
    val did: String = "",
    val isSupport: Int = 0,
    val improveFree: String = "",
    val ifOverTime: String = "",
)
