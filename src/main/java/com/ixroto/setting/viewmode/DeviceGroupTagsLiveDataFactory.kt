/*
 * Creates a new, empty MutableLiveData holding a nullable GroupTags, so null can be posted.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.bean.GroupTags

internal object DeviceGroupTagsLiveDataFactory : () -> MutableLiveData<GroupTags?>{
    override fun invoke(): MutableLiveData<GroupTags?> {
        return MutableLiveData()
    }
}
