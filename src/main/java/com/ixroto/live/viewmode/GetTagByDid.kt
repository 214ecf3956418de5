package com.ixroto.live.viewmode

import com.ixroto.base.bean.Tags
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.http.HttpClient

// The device id is sent AES-encrypted
suspend fun getTagByDid(did: String): BaseRepo<Tags>
        =
    HttpClient.api.getTagsByDid(
        aesEncrypt(did, "YOUR_16_BYTE_KEY")
    )
