package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Supplies a fresh CountTime each call, started with 8 instead of the touch providers' -1.
 */
object AiCountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(8, 1, TimeUnit.SECONDS)
        }
    }
}
