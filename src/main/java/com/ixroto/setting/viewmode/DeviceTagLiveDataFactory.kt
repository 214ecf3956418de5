/*
 * Creates a new, empty MutableLiveData holding a nullable Tags, so null can be posted.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.Tags

internal object DeviceTagLiveDataFactory : () -> MutableLiveData<Tags?>{
    override fun invoke(): MutableLiveData<Tags?> {
        return MutableLiveData()
    }
}
