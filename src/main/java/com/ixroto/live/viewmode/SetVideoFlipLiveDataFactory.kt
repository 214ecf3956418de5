/*
 * Each access builds a fresh, empty Int MutableLiveData that is not shared between reads.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val SetVideoFlipLiveDataFactory
    get() = MutableLiveData<Int>()
