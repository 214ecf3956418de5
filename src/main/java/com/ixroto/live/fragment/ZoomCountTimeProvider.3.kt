package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Like the touch providers, but setTime's first argument is 3 instead of -1.
 */
object ZoomCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(3, 1, TimeUnit.SECONDS)
        }
    }
}
