/*
 * Invoked as a function, this returns a fresh MutableLiveData for Tags, unset until posted.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Tags

/**
 * 设备标签
 */
internal object DeviceTagListLiveDataProvider : () -> MutableLiveData<Tags> {
    override fun invoke(): MutableLiveData<Tags> {
        return MutableLiveData()
    }

}
