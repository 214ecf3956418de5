/*
 * Each invoke creates a distinct MutableLiveData of Int with nothing posted.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

internal object SetFeedPetPlan : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
