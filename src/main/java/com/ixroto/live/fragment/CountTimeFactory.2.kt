package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

object CountTimeFactory : () -> CountTime {
    /**
     * Each call returns a new CountTime, never a shared one.
     */
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(-1, 1, TimeUnit.SECONDS)
        }
    }
}
