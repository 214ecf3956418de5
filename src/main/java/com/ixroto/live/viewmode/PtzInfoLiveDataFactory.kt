/*
 * Each read makes a new MutableLiveData for the PTZ info response, initially without a value.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

val PtzInfoLiveDataFactory
    get() = MutableLiveData<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP>()
