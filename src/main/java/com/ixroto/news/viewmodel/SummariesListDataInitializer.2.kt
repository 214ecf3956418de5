package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.SummariesList

private object SummariesListDataInitializer :
    () -> MutableLiveData<SummariesList> {
    /**
     * Each call returns a new LiveData that holds no value yet.
     */
    override fun invoke(): MutableLiveData<SummariesList> {
        return MutableLiveData()
    }

}
