/*
 * Each invoke builds a new, unset MutableLiveData holding Event.FeedingPlanList values.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

import com.ixroto.base.event.Event

internal object PlanList : Function0<MutableLiveData<Event.FeedingPlanList>> {
    override fun invoke() = MutableLiveData<Event.FeedingPlanList>()
}
