/*
 * Each call builds a new CountTime with its timing already set in seconds, so callers never share
 * one timer.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

internal object CountTimeFactory : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
