/*
 * Every access gives a distinct MutableLiveData of Message, so observers and writers must share
 * one stored reference.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Message

val SearchMessageListLiveDataFactory
    get() = MutableLiveData<Message>()
