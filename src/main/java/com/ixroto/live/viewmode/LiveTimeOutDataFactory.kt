/*
 * Each access yields a fresh Boolean MutableLiveData that holds no value until one is set.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val LiveTimeOutDataFactory
    get() = MutableLiveData<Boolean>()
