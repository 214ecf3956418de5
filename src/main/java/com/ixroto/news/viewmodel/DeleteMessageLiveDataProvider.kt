/*
 * Creates a new MutableLiveData of Any, with no value set, on each invocation.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

internal object DeleteMessageLiveDataProvider : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> {
        return MutableLiveData<Any>()
    }
}
