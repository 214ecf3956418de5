/*
 * Builds a new MutableLiveData for a single Message. It has no value, so observers get nothing
 * until the caller sets one.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Message

private object MessageListLiveDataInitializer : Function0<MutableLiveData<Message>> {
    override fun invoke(): MutableLiveData<Message> {
        return MutableLiveData()
    }
}
