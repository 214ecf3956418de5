/*
 * Applies the cloud-storage switch state carried by an event through the fragment's view model.
 * Low-power devices depend on their connection: without a device object, deviceInfo and the state
 * go to connectDeviceAndNoticeCloudState. When connected, the view model is notified and the saved
 * switch state is reset to -1. Other device types save the state first and then notify.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.event.Event
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils

import ppcs.sdk.interfaces.DeviceConnectCallBack

class SwitchCloudStateAction(private val deviceInfo: DeviceInfo, private val fragment: MyDeviceListFragment,
                             private val event: Event.SwitchCloudState) :
    () -> Unit {

    override fun invoke() {
        val isLowPowerDevice = DeviceUtil.isLowPowerDevice(deviceInfo.devType)
        if (isLowPowerDevice) {
            LogUtils.e("did:${deviceInfo.did},刷新开关状态")
            val device = fragment.viewMode.getDevice(event.did)
            // A null device means there is no session yet, so the state travels with the connect
            // call.
            if (device == null) {
                fragment.viewMode.connectDeviceAndNoticeCloudState(deviceInfo, true, event.state)
            } else {
                val state = fragment.viewMode.getDevice(event.did)?.status
                // Any status other than CONNECT_SUCCESS leaves the event unapplied, and the stored
                // state is unchanged.
                if (state == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                    fragment.viewMode.notifyCloudStorage(event.did, event.state)
                    CloudStorage.setCloudSwitchState(event.did, -1)
                }
            }
        } else {
            // The state is saved before the notification is sent.
            CloudStorage.setCloudSwitchState(deviceInfo.did, event.state)
            fragment.viewMode.notifyCloudStorage(deviceInfo.did, event.state)
        }
    }
}
