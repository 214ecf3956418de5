package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

private object AiCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        // Each call builds a new CountTime, set with 8 and 1 in seconds.
        return CountTime().apply { setTime(8, 1, TimeUnit.SECONDS) }
    }
}
