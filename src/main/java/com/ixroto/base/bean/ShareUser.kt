package com.ixroto.base.bean

/**
 * A user a device is shared with; auth "1", "2" or "3" is the level of control granted.
 */
data class ShareUser(
    val sharedId: String = "",
    val phone: String = "",
    val email: String = "",
    var auth: String = "",
)

/**
 * How many users a device is shared with.
 */
data class UserDevShareNum(
    val did: String = "",
    val num: Int = 0,
)
