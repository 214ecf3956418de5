/*
 * Suspends while it fetches the device's cloud order list for one state and user. It returns the
 * raw BaseRepo wrapper without checking or unwrapping it.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.bean.Order
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.http.HttpClient

// The device id is sent AES-encrypted.
suspend fun queryDeviceOrder(deviceInfo: DeviceInfo, state: String, userId: String): BaseRepo<List<Order>> {
    // Besides the encrypted did, the call passes a fixed "1", the device type and an empty last
    // argument. The state and userId go through unchanged.
    return HttpClient.api.queryCloudOrderList(deviceInfo.did.aesEncrypt("WTKC0TxigaDzWrJ5"), state, "1", userId, deviceInfo.devType, "")
}
