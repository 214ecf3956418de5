/*
 * Each call to invoke supplies a fresh MutableLiveData with no value yet, typed to hold
 * CMD.IOTYPE_USER_GET_ROAD_LAMP_TIME response objects.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object GetStreetProtectionLiveData :
    Function0<MutableLiveData<CMD.IOTYPE_USER_GET_ROAD_LAMP_TIME.IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP>> {
    override fun invoke() =
        MutableLiveData<CMD.IOTYPE_USER_GET_ROAD_LAMP_TIME.IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP>()
}
