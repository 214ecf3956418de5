/*
 * Each call builds a new CountTime whose setTime receives -1, 1 and TimeUnit.SECONDS.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object DoubleLiveFragmentCountTime : kotlin.Function0<CountTime> {
    override fun invoke(): CountTime {
        return CountTime().apply { setTime(-1, 1, TimeUnit.SECONDS) }
    }
}
