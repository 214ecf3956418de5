package com.ixroto.base.bean

/**
 * A pending video or door-bell call for this account; an empty id means there is none.
 */
data class VideoCallMsg(
    val id: String = "",
    val did: String = "",
    val dsIndex: String = "",
    val dname: String = "",
    val etype: String = "",
)
