/*
 * Every invoke creates a separate MutableLiveData of Int, holding no value yet.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object GetTFCardRecordStreamData : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
