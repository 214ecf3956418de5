/*
 * Each call returns a new empty MutableLiveData accepting any value.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

internal object ConnectDevPlaybackLiveDataFactory : () -> MutableLiveData<Any> {
    override fun invoke() = MutableLiveData<Any>()
}
