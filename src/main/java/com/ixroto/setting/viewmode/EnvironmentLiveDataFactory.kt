/*
 * Creates a new, empty MutableLiveData for IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP values from the
 * SDK command set on every invocation.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object EnvironmentLiveDataFactory :
    () -> MutableLiveData<CMD.IOCTRL_USER_GET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP> {
    override fun invoke(): MutableLiveData<CMD.IOCTRL_USER_GET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP> {
        return MutableLiveData()
    }

}
