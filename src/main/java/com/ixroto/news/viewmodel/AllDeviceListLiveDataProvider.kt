/*
 * Acts as a no-argument function that creates LiveData for a list of DeviceInfo.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.data.entity.DeviceInfo

/**
 * 获取到所有设备
 */
internal object AllDeviceListLiveDataProvider : () -> MutableLiveData<List<DeviceInfo>> {
    /**
     * Each call builds a separate instance with no value set.
     */
    override fun invoke(): MutableLiveData<List<DeviceInfo>> {
        return MutableLiveData<List<DeviceInfo>>()
    }
}
