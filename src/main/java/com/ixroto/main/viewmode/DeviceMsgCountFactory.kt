/*
 * Each invoke of this object yields a new, empty MutableLiveData for a MsgCount list.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.MsgCount

internal object DeviceMsgCountFactory : () -> MutableLiveData<List<MsgCount>> {
    override fun invoke(): MutableLiveData<List<MsgCount>> {
        return MutableLiveData()
    }
}
