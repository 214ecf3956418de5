package com.ixroto.live.viewmode

/** A short live message from the device: its type and value. */
data class LiveMessageBack(val type: Int, val value: Int)
