/*
 * Each invocation creates a new MutableLiveData for a Boolean flag, with no value set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 显示加载
 */
internal object IsLoadingProvider : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
