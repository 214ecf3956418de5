package com.ixroto.base.bean

import com.ixroto.base.data.entity.DeviceInfo

/**
 * The devices opened together in the multi-view screen, passed as JSON.
 */
data class LiveDevList(
    val devs: List<DeviceInfo>,
)
