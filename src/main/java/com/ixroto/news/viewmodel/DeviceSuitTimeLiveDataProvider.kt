/*
 * Invoked as a function, this returns a fresh MutableLiveData for a Suit, unset until posted.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Suit

/**
 * 获取设备套餐时间
 */
internal object DeviceSuitTimeLiveDataProvider : () -> MutableLiveData<Suit> {
    override fun invoke(): MutableLiveData<Suit> {
        return MutableLiveData()
    }
}
