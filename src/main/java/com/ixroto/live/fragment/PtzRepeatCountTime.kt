package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

/** The PTZ repeat and record timers of the six-lens page: CountTimes that stop with the given scope. */
typealias PtzRepeatCountTime = CountTime
typealias RecordCountTime = CountTime
