/*
 * Every invoke builds a separate, empty MutableLiveData for Int values.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetPetTrackSwitchLiveData :
    Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
