/*
 * Polls the device once a second while CloudStorage still marks its did as a pending purchase. On
 * a CONNECT_SUCCESS status it asks the view model to refresh cloud storage and sets the flag to
 * false, which the loop condition rereads.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.shop.CloudStorage
import com.sdk.debug.LogUtils
import kotlinx.coroutines.delay
import ppcs.sdk.interfaces.DeviceConnectCallBack

internal suspend fun MyDeviceListFragment.refreshCloudStorageAfterConnect(deviceInfo: DeviceInfo) {
    while (CloudStorage.getNowBuyDid(deviceInfo.did)) {
        when(viewMode.getDevice(deviceInfo.did)?.status) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                LogUtils.e("did：${deviceInfo.did}连上了,并且刷新云存储")
                viewMode.notifyCloudStorage(deviceInfo.did, 1)
                CloudStorage.setNowBuyDid(deviceInfo.did, false)
            }
            else -> {}
        }
        // delay suspends rather than blocks, so cancelling the calling coroutine stops the polling
        // here.
        delay(1000)
    }
}
