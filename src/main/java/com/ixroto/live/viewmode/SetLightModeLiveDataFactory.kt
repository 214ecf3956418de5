/*
 * Each access creates a new Int MutableLiveData with no initial value.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val SetLightModeLiveDataFactory
    get() = MutableLiveData<Int>()
