package com.ixroto.base.bean

/**
 * A device's mode setting on the server; fl is the mode value as text.
 */
data class DeviceConfig(
    val did: String = "",
    val fl: String = "",
)
