/*
 * Each read returns a new MutableLiveData of Kbs with no value set.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

val KbsChannelLiveDataFactory
get() =   MutableLiveData<LiveViewModel.Kbs>()
