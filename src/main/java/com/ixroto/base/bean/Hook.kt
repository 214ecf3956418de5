package com.ixroto.base.bean

/**
 * The scenes (cloud, alarm, playback abilities) a device type supports.
 */
data class Hook(
    val did: String = "",
    val list: List<Scene> = listOf(),
)
