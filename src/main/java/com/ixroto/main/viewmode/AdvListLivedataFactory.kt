/*
 * Each call of this object as a function supplies a fresh, empty MutableLiveData for an AdvList.
 */
package com.ixroto.main.viewmode

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.AdvList

internal object AdvListLivedataFactory : () -> MutableLiveData<AdvList> {
    override operator fun invoke(): MutableLiveData<AdvList> {
        return MutableLiveData<AdvList>()
    }
}
