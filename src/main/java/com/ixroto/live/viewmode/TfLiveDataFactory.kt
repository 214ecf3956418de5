/*
 * Each access creates a new MutableLiveData for the storage-format response, and it starts without
 * a value.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import ppcs.sdk.cmd.CMD

val TfLiveDataFactory
    get() = MutableLiveData<CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP>()
