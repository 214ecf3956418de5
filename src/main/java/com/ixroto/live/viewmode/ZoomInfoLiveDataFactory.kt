/*
 * Each access returns a fresh, unset MutableLiveData for the get-zoom response.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

val ZoomInfoLiveDataFactory
    get() = MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP>()
