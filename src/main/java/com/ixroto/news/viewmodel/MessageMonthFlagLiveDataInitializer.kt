/*
 * Creates an empty MutableLiveData for a list of MonthFlg entries. Each invoke returns a distinct
 * instance, so callers share no state.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.MonthFlg

private object MessageMonthFlagLiveDataInitializer : Function0<MutableLiveData<List<MonthFlg>>> {
    override fun invoke(): MutableLiveData<List<MonthFlg>> {
        return MutableLiveData()
    }
}
