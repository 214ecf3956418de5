/*
 * Supplies a new CountTime on each call, configured through setTime with -1 and 1 in seconds.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

private object TouchZoomCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
