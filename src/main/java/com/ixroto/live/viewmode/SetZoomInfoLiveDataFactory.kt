/*
 * Each read yields a fresh MutableLiveData for the set-zoom response that holds nothing yet.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

val SetZoomInfoLiveDataFactory
get() = MutableLiveData<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP>()
