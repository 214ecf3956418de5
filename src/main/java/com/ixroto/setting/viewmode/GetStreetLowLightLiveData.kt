/*
 * Each invoke builds a new, unset MutableLiveData for Int values.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object GetStreetLowLightLiveData :
    Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
