package com.ixroto.base.bean

/**
 * The server hosts the app is told to use, by module.
 */
data class Domain(
    val userApi: String = "",
    val pushApi: String = "",
    val publicApi: String = "",
    val cloudApi: String = "",
)

/** The domain settings under the name the app keeps them by. */
typealias AppConfig = Domain
