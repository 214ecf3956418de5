/*
 * Every call to invoke yields a new MutableLiveData of Int without a value.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetStreetLowLightLiveData :
    Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
