/*
 * Fetches cloud order records for one device, encrypting its did before the request.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.Order
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.http.HttpClient

internal suspend fun queryDeviceOrder(
    deviceInfo: DeviceInfo,
    state: String,
    userid: String
): BaseRepo<List<Order>> {
    // Passes the caller's state and userid and the device type, along with fixed literal
    // arguments.
    return HttpClient.api.queryCloudOrderList(
        aesEncrypt(deviceInfo.did, "AES_KEY_PLACEHOLDER"),
        state,
        "1",
        userid,
        deviceInfo.devType,
        ""
    )
}
