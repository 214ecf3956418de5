/*
 * Each access returns a new, unset MutableLiveData of string lists rather than a shared one.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val MonthDayListFactory
    get() = MutableLiveData<List<String>>()
