package com.ixroto.base.bean

/**
 * A day marked as holding messages; callers fill only msgDate.
 */
data class MsgWithSign(
    val did: String = "",
    val sign: String = "",
    val msgDate: String = "",
)
