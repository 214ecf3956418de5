package com.ixroto.live.bean

/** The devices of the four-way live screen, saved as JSON between visits. */
data class LiveDevs(val devs: List<LiveDevInfo>)
