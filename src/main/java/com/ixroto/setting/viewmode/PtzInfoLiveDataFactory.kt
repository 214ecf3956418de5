/*
 * Creates a new, empty MutableLiveData for IOTYPE_GET_PTZ_INFO_RESP values on every invocation.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object PtzInfoLiveDataFactory :
    () -> MutableLiveData<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP> {
    override fun invoke(): MutableLiveData<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP> {
        return MutableLiveData()
    }
}
