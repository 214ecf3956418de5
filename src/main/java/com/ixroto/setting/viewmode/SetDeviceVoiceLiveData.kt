/*
 * Each call to invoke supplies a fresh MutableLiveData with no value yet, typed for
 * CMD.IOTYPE_USER_SET_DEVICE_VOICE response objects.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object SetDeviceVoiceLiveData : Function0<MutableLiveData<CMD.IOTYPE_USER_SET_DEVICE_VOICE.IOTYPE_USER_SET_DEVICE_VOICE_RESP>> {
    override fun invoke() =
        MutableLiveData<CMD.IOTYPE_USER_SET_DEVICE_VOICE.IOTYPE_USER_SET_DEVICE_VOICE_RESP>()
}
