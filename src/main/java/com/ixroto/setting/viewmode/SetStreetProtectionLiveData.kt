/*
 * Each invoke hands out its own fresh MutableLiveData of Int, still unset.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetStreetProtectionLiveData :
    Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
