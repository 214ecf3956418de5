/*
 * Every access creates a separate, unset Boolean MutableLiveData, so keep the returned instance.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val Limit4gStateLiveDataFactory
    get() = MutableLiveData<Boolean>()
