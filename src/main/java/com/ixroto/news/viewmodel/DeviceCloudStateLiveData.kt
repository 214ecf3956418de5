/*
 * Lazily created shared holder for one DeviceCloudState, empty until first set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.DeviceCloudState

val deviceCloudStateData: MutableLiveData<DeviceCloudState> by lazy { MutableLiveData() }
