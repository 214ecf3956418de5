package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Each call builds a new CountTime with the same settings as TouchCountTimeProvider.
 */
object CountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
