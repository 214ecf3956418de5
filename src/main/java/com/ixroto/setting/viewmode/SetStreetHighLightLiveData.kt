/*
 * Each invoke returns a newly created MutableLiveData of Int, not yet set.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetStreetHighLightLiveData :
    Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
