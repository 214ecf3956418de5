/*
 * Creates a new, empty MutableLiveData for IOTYPE_USER_GET_DEVICE_VOICE_RESP values from the SDK
 * command set on every invocation.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object DeviceVoiceLiveDataFactory :
    () -> MutableLiveData<CMD.IOTYPE_USER_GET_DEVICE_VOICE.IOTYPE_USER_GET_DEVICE_VOICE_RESP> {
    override fun invoke(): MutableLiveData<CMD.IOTYPE_USER_GET_DEVICE_VOICE.IOTYPE_USER_GET_DEVICE_VOICE_RESP> {
        return MutableLiveData()
    }

}
