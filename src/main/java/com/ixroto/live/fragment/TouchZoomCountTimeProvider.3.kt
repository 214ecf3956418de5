package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Same as TouchCountTimeProvider, kept as a separate provider for zoom touches.
 */
object TouchZoomCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
