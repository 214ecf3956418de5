package com.ixroto.setting.viewmode

import com.ixroto.base.bean.Tags
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.http.HttpClient

// The device id is sent AES-encrypted.
internal suspend fun getTagByDid(did: String): BaseRepo<Tags> =
    HttpClient.api.getTagsByDid(aesEncrypt(did, "AES_KEY_16_CHARS"))
