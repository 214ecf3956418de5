package com.ixroto.base.bean

/**
 * The download address of a cloud ts segment.
 */
data class TsUrl(
    val tsUrl: String = "",
)

data class CloudTfTsUrl(
    val tsUrl: String = "",
)
