package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Gives the same settings as CountTimeProvider, with a new instance on each call.
 */
object TouchCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
