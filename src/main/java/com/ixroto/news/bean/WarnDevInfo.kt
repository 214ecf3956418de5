package com.ixroto.news.bean

/** One row of the alarm-device list: the camera, its last alarm and the row's edit state. */
class WarnDevInfo(
    val devName: String = "",
    val etypeStr: String = "",
    val warnTime: String = "",
    var isEdit: Boolean = false,
    var select: Boolean = false,
)
