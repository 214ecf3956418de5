/*
 * Creates a new, empty MutableLiveData for a nullable list of strings on every call.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object DeviceFlashLanguageListLiveDataFactory : () -> MutableLiveData<List<String>?> {
    override fun invoke(): MutableLiveData<List<String>?> {
        return MutableLiveData()
    }
}
