/*
 * Each invocation returns a new, initially unset MutableLiveData of Int.
 */
package com.ixroto.live.viewmode

import androidx.lifecycle.MutableLiveData

internal object FeedPetManualFactory : () -> MutableLiveData<Int> {
    override fun invoke() = MutableLiveData<Int>()
}
