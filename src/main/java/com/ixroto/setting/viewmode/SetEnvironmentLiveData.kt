/*
 * Each call to invoke supplies a fresh MutableLiveData with no value yet, typed for
 * CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT response objects.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object SetEnvironmentLiveData : Function0<MutableLiveData<CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP>> {
    override fun invoke() =
        MutableLiveData<CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP>()
}
