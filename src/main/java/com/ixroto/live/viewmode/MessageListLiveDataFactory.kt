/*
 * Each access returns a new MutableLiveData of Message that starts without a value.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Message

val MessageListLiveDataFactory
    get() = MutableLiveData<Message>()
