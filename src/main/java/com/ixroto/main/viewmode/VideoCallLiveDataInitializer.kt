/*
 * Provides a function object that creates a new, empty MutableLiveData holding a nullable
 * video-to-device response. Each call returns a separate instance with no value set, so observers
 * of one instance never see values posted to another.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

internal object VideoCallLiveDataInitializer : () -> MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP?> {
    override fun invoke(): MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP?> {
        return MutableLiveData<CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP?>()
    }
}
