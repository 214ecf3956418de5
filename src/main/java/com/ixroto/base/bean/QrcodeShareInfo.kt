package com.ixroto.base.bean

import com.ixroto.base.extra.toObject
import com.ixroto.base.utils.AesUtil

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

/**
 * Reads a scanned text as a device share code: the QR of a share holds this info as JSON,
 * AES-encrypted. Any other text gives null.
 */
fun checkQrcodeShare(text: String, result: (QrcodeShareInfo?) -> Unit) {
    val info = try {
        AesUtil.decrypt(text, "YOUR_AES_KEY_HERE")
            .toObject(QrcodeShareInfo::class.java)
    } catch (e: Exception) {
        null
    }
    result(info?.takeIf { it.did.isNotEmpty() })
}
