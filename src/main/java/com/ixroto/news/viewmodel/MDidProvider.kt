/*
 * Each invocation creates a new MutableLiveData for a String, with no value set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 设备id
 */
internal object MDidProvider : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
