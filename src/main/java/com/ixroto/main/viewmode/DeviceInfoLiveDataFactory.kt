/*
 * A callable object that creates a new, empty MutableLiveData on each invoke, typed to the
 * IOTYPE_USER_IPCAM_DEVINFO_RESP class nested in CMD.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

internal object DeviceInfoLiveDataFactory :
    () -> MutableLiveData<CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP> {
    override operator fun invoke(): MutableLiveData<CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP> {
        return MutableLiveData<CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP>()
    }
}
