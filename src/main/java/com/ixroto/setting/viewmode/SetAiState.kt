/*
 * Each invoke produces a new MutableLiveData of Int with no value set.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetAiState : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
