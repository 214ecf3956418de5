/*
 * Returns a new, empty MutableLiveData of Int on every call.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object PetTrackSwitchLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }

}
