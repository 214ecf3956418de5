package com.ixroto.base.utils

/**
 * AES with a string key, Base64 text out; the same cipher as OpensslUtil. Failures give "".
 */
object AesUtil {
    fun encrypt(data: String, key: String): String = OpensslUtil.aesEncrypt(data, key)

    fun decrypt(data: String, key: String): String = OpensslUtil.aesDecrypt(data, key)
}
