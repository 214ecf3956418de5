// Stand-in for the media SDK's byte helper (com.sdk.util.ByteUtil), written from its callers.
package com.sdk.util

object ByteUtil {
    /** The four bytes of value, most significant first (the order InetAddress.getByAddress reads). */
    @JvmStatic
    fun intToByteBuffer(value: Int): ByteArray = byteArrayOf(
        (value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte()
    )
}
