/*
 * Creates a new, empty MutableLiveData holding a list of CMD.FeedPetPlanNode entries on every
 * call.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import ppcs.sdk.cmd.CMD

internal object FeedPetPlanNodesLiveDataFactory:
    () -> MutableLiveData<List<CMD.FeedPetPlanNode>> {
    override fun invoke(): MutableLiveData<List<CMD.FeedPetPlanNode>> {
        return MutableLiveData()
    }

}
