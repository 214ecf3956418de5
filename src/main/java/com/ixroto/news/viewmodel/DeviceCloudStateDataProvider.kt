/*
 * Invoked as a function, this returns a fresh MutableLiveData for DeviceCloudState, unset until
 * posted.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.DeviceCloudState

internal object DeviceCloudStateDataProvider : () -> MutableLiveData<DeviceCloudState> {
    override fun invoke(): MutableLiveData<DeviceCloudState> {
        return MutableLiveData()
    }
}
