package com.ixroto.base.bean

/**
 * A device that came online with the Wi-Fi token the app handed it.
 */
data class PreDid(
    val did: String = "",
)
