/*
 * Function object whose every call returns a new, empty Int MutableLiveData.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData

internal object VideoDataComeLiveDataInitializer : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }
}
