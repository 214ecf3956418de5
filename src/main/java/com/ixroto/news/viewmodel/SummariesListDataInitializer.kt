/*
 * Makes a fresh MutableLiveData for a SummariesList on every invoke. Its value stays null until
 * the caller posts one.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.SummariesList

private object SummariesListDataInitializer : Function0<MutableLiveData<SummariesList>> {
    override fun invoke(): MutableLiveData<SummariesList> {
        return MutableLiveData()
    }
}
