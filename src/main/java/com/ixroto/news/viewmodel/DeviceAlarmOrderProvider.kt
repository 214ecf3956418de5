/*
 * Invoked as a function, this returns a fresh MutableLiveData for an AlarmOrder list, unset until
 * posted.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.AlarmOrder

internal object DeviceAlarmOrderProvider : () -> MutableLiveData<List<AlarmOrder>> {
    override fun invoke(): MutableLiveData<List<AlarmOrder>> {
        return MutableLiveData()
    }

}
