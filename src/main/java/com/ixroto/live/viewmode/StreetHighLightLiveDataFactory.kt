/*
 * Every access creates its own Int MutableLiveData, so repeated reads never share values.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val StreetHighLightLiveDataFactory
    get() = MutableLiveData<Int>()
