/*
 * Invoked as a function, this returns a new MutableLiveData typed for the CMD response
 * IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

internal object DeviceExitRecordPlayBackLiveDataProvider :
    () -> MutableLiveData<CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP> {
    /**
     * No value is set, so observers receive nothing until one is posted.
     */
    override fun invoke(): MutableLiveData<CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP> {
        return MutableLiveData()
    }
}
