/*
 * Each read creates a new Int MutableLiveData, and values set on one never reach another.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val MessageCountLiveDataFactory
    get() = MutableLiveData<Int>()
