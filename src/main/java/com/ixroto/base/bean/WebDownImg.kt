package com.ixroto.base.bean

/**
 * A picture the web page asks the app to download.
 */
data class WebDownImg(
    val imgUrl: String = "",
)
