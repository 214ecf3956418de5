package com.ixroto.base.bean

/**
 * A device's tags; openStatus 1 means alarm pushes are on for the device.
 */
data class Tags(
    val openStatus: Int = 0,
    val tagsDeviceInfoList: MutableList<Tag> = mutableListOf(),
)
