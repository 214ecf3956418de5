/*
 * Sends the map, converted by the json extension, to deleteDev and returns its BaseRepo result.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

internal suspend fun deleteDeviceInfo(params: Map<String, String>): BaseRepo<Any> {
    return HttpClient.api.deleteDev(params.json())
}
