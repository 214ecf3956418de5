package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

/**
 * Each call builds a new CountTime, so no timer state is shared between callers.
 */
object CountTimeFactory : () -> CountTime {
    /**
     * setTime is applied before the instance is handed out, so callers never see it unconfigured.
     */
    override fun invoke(): CountTime = CountTime().also { it.setTime(-1, 1, TimeUnit.SECONDS) }
}
