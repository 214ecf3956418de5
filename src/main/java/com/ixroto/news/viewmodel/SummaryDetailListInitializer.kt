/*
 * Makes a new MutableLiveData for a list of SummaryDetail items. Callers get a holder with no
 * value and must post the list themselves.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.SummaryDetail

private object SummaryDetailListInitializer : Function0<MutableLiveData<List<SummaryDetail>>> {
    override fun invoke(): MutableLiveData<List<SummaryDetail>> {
        return MutableLiveData()
    }
}
