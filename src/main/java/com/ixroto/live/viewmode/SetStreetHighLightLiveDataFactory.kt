/*
 * Every read returns a separate Int MutableLiveData, so keep one instance for observing and
 * setting.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val SetStreetHighLightLiveDataFactory
    get() = MutableLiveData<Int>()
