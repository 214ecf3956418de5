/*
 * A row model that pairs a DeviceInfo with a selection flag and a share count defaulting to -1.
 */
package com.ixroto.mine.bean

import com.ixroto.base.data.entity.DeviceInfo

data class ShareDevice(
    val title: String,
    val did: String,
    var select: Boolean = false,
    var dev: DeviceInfo,
    var shareNum: Int = -1
)
