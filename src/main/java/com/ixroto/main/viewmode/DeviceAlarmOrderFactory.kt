/*
 * A callable object where each invoke returns a new, empty MutableLiveData for a list of
 * AlarmOrder.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.AlarmOrder

internal object DeviceAlarmOrderFactory : () -> MutableLiveData<List<AlarmOrder>> {

    override fun invoke(): MutableLiveData<List<AlarmOrder>> {
        return MutableLiveData()
    }
}
