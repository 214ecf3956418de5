/*
 * Every invoke makes a new MutableLiveData of Int that starts with no value.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetTFCardRecordStreamData : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
