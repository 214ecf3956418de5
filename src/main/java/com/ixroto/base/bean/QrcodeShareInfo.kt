package com.ixroto.base.bean

/**
 * 二维码分享数据
 */
data class QrcodeShareInfo(
    var did:String="",
    var sign:String="",
    var devId:String="",
    var fromId:String="",
    var time:String="",
    val appId:String="5",
    var auth:Int=0
)
