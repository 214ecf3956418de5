package com.ixroto.base.bean

/**
 * The signed-in account as the server returns it and the app stores it ("login"): uid is
 * AES-encrypted, tk is the token sent with every call.
 */
data class Login(
    val uid: String,
    val pwd: String,
    val email: String,
    val phone: String,
    val tk: String,
    val userType: String,
    val nickName: String? = null,
)
