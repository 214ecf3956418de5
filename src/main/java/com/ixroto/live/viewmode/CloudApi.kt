package com.ixroto.live.viewmode

import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.HttpClient

/** The cloud-card calls of the live screens, answered as plain numbers. */
object CloudApi {
    /** Remaining capacity of the cloud card. */
    suspend fun getCloudCardCapacity(did: String): BaseRepo<Int> = HttpClient.api.getCardCapacity(did)
        .let { BaseRepo(it.code, it.msg, it.data?.remainCapacity?.safeToInt()) }

    /** 1: the cloud card records everything, 0: alarms only. */
    suspend fun getCloudTfRecordMode(did: String): BaseRepo<Int> = HttpClient.api.getCloudRecord(did)
        .let { BaseRepo(it.code, it.msg, it.data?.recordMode) }
}
