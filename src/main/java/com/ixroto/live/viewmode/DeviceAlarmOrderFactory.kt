/*
 * Each invocation returns a new MutableLiveData, initially unset, for a mutable AlarmOrder list.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.AlarmOrder

internal object DeviceAlarmOrderFactory : () -> MutableLiveData<MutableList<AlarmOrder>> {
    override fun invoke() = MutableLiveData<MutableList<AlarmOrder>>()
}
