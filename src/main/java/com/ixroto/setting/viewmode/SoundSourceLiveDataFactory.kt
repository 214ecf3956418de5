/*
 * Creates a new, empty MutableLiveData for IOTYPE_USER_GET_ALARM_SRC_RESP values from the SDK
 * command set on every invocation.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object SoundSourceLiveDataFactory :
    () -> MutableLiveData<CMD.IOTYPE_USER_GET_ALARM_SRC.IOTYPE_USER_GET_ALARM_SRC_RESP> {
    override fun invoke(): MutableLiveData<CMD.IOTYPE_USER_GET_ALARM_SRC.IOTYPE_USER_GET_ALARM_SRC_RESP> {
        return MutableLiveData()
    }
}
