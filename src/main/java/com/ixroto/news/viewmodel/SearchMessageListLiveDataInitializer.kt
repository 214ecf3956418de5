/*
 * Creates a separate, empty MutableLiveData<Message> for search results. It starts with no value,
 * and each invoke returns its own instance.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Message

private object SearchMessageListLiveDataInitializer : Function0<MutableLiveData<Message>> {
    override fun invoke(): MutableLiveData<Message> {
        return MutableLiveData()
    }
}
