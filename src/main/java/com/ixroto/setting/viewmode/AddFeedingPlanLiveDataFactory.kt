/*
 * Supplies a new, empty MutableLiveData for Event.AddFeedingPlan values every time it is invoked.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.event.Event

internal object AddFeedingPlanLiveDataFactory : () -> MutableLiveData<Event.AddFeedingPlan>{
    override fun invoke(): MutableLiveData<Event.AddFeedingPlan> {
        return MutableLiveData()
    }
}
