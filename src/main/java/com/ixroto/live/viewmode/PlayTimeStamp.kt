package com.ixroto.live.viewmode

/** The playback time of a device; isPlay is false while the user seeks. */
data class PlayTimeStamp(val did: String, val timeStamp: Long, val isPlay: Boolean)
