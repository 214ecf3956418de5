/*
 * Every invoke returns its own new MutableLiveData of Int, initially unset.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetCloudTfRecordModeLiveData : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
