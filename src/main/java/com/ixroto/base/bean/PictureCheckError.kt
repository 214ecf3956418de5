package com.ixroto.base.bean

/**
 * The error text the captcha reports as JSON.
 */
data class PictureCheckError(
    val msg: String = "",
)
