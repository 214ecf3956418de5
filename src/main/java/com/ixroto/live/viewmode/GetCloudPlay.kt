/*
 * Fetches the device's play URL record for a date from HttpClient.api.
 */
package com.ixroto.live.viewmode

import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.http.HttpClient

internal suspend fun LiveViewModel.getCloudPlay(isCloudTfCard: Boolean, date: String): BaseRepo<M3u8Record> {
    // A true flag selects the cloud-card endpoint; both endpoints send did and devType.
    return when (isCloudTfCard) {
        true -> HttpClient.api.getCloudCardPlayUrl(deviceInfo.did, date, deviceInfo.devType)
        else -> HttpClient.api.getPlayUrl(deviceInfo.did, date, deviceInfo.devType)
    }
}
