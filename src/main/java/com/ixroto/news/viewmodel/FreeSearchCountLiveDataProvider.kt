/*
 * Each invocation creates a new MutableLiveData for an Int count, with no value set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 免费搜索次数
 */
internal object FreeSearchCountLiveDataProvider : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
