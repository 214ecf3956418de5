/*
 * Each read returns a new MutableLiveData of SummariesList with no value set.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.SummariesList

val SummariesListDataFactory
    get() = MutableLiveData<SummariesList>()
