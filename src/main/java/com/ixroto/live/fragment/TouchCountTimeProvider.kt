package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

private object TouchCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        // Each call builds a new CountTime, set with -1 and 1 in seconds.
        return CountTime().apply { setTime(-1, 1, TimeUnit.SECONDS) }
    }
}
