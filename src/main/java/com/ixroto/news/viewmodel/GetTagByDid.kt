/*
 * Fetches a device's tags by AES-encrypting the device id before it is sent.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.bean.Tags
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.http.HttpClient

/**
 * 获取设备标签
 */
suspend fun getTagByDid(did: String): BaseRepo<Tags> {
    val data: String = aesEncrypt(
        did, "YOUR_AES_KEY"
    )
    // Only the encrypted value is passed as did; the plain id never reaches getTagsByDid.
    return HttpClient.api.getTagsByDid(did = data)
}
