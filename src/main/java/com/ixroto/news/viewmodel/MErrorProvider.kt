/*
 * Each invocation creates a new MutableLiveData for a String, with no value set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 错误
 */
internal object MErrorProvider : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }

}
