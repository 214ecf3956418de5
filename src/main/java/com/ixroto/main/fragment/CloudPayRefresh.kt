/*
 * Runs the same wait-then-refresh loop after a cloud payment. Each second it checks whether the
 * did is still flagged as buying. Once the device reports CONNECT_SUCCESS, cloud storage is
 * refreshed through the view model and the flag is set to false, ending further polling.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.shop.CloudStorage
import com.sdk.debug.LogUtils
import kotlinx.coroutines.delay
import ppcs.sdk.interfaces.DeviceConnectCallBack

internal suspend fun MyDeviceListFragment.refreshCloudStorageAfterCloudPay(deviceInfo: DeviceInfo) {
    while (CloudStorage.getNowBuyDid(deviceInfo.did)) {
        when(viewMode.getDevice(deviceInfo.did)?.status) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                LogUtils.e("did：${deviceInfo.did}连上了,并且刷新云存储")
                viewMode.notifyCloudStorage(deviceInfo.did, 1)
                CloudStorage.setNowBuyDid(deviceInfo.did, false)
            }
            else -> {}
        }
        // Without this pause the loop would re-query status continuously; delay also lets
        // cancellation stop it.
        delay(1000)
    }
}
