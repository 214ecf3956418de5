/*
 * Each call returns a new, empty MutableLiveData for motion-detect responses, so no two callers
 * share the same holder.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

private object MotionDetectLiveDataFactory :
    () -> MutableLiveData<CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP> {
    override fun invoke(): MutableLiveData<CMD.IOCTRL_USER_IPCAM_GETMOTIONDETECT.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP> =
        MutableLiveData()
}
