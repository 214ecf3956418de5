/*
 * Every read builds a separate MutableLiveData for the video-mode response, so store the returned
 * instance.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

val VideoNvrFlipLiveDataFactory
    get() = MutableLiveData<CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP>()
