/*
 * Each invocation returns a new empty MutableLiveData carrying DeviceConnectCallBack.ConnectStatus
 * values; nothing is set initially.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.interfaces.DeviceConnectCallBack

internal object ConnectFailLiveDataFactory : () -> MutableLiveData<DeviceConnectCallBack.ConnectStatus> {
    override fun invoke() = MutableLiveData<DeviceConnectCallBack.ConnectStatus>()
}
