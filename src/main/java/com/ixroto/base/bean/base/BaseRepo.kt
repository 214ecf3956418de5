package com.ixroto.base.bean.base

/**
 * The envelope every Api call returns: code "200" is success, msg the server's text, data the
 * payload (null when the server sends none).
 */
data class BaseRepo<T>(
    val code: String = "",
    val msg: String = "",
    val data: T? = null,
) {
    val isSuccess: Boolean
        get() = code == "200"
}
