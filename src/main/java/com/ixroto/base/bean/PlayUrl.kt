/*
 * Pairs two mutable address strings, tslt and ts, each empty until assigned.
 */
package com.ixroto.base.bean

data class PlayUrl(
    var tslt: String = "",
    var ts: String = ""   //预览地址
)
