/*
 * Lazily created shared holder for a list of DeviceInfo, initially holding no value.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.data.entity.DeviceInfo

val allDeviceListLiveData: MutableLiveData<List<DeviceInfo>> by lazy { MutableLiveData() }
