/*
 * Each call to invoke supplies a fresh, unset MutableLiveData typed for
 * CMD.IOTYPE_USER_SET_BELL_ID response objects.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object SetBellIdLiveData :
    Function0<MutableLiveData<CMD.IOTYPE_USER_SET_BELL_ID.IOTYPE_USER_SET_BELL_ID_RESP>> {
    override fun invoke() =
        MutableLiveData<CMD.IOTYPE_USER_SET_BELL_ID.IOTYPE_USER_SET_BELL_ID_RESP>()
}
