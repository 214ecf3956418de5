package com.ixroto.base.bean

/**
 * Firmware check of a device: isUpdate "0" means it is up to date.
 */
data class DeviceVer(
    val did: String = "",
    val isUpdate: String = "",
    val version: String = "",
    /** What the new firmware brings, shown in the update dialog. */
    val content: String = "",
)
