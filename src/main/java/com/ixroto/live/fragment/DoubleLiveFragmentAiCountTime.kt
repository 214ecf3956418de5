/*
 * Each call builds a new CountTime whose setTime receives 8, 1 and TimeUnit.SECONDS.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object DoubleLiveFragmentAiCountTime : kotlin.Function0<CountTime> {
    override fun invoke(): CountTime {
        return CountTime().apply {
            setTime(8, 1, TimeUnit.SECONDS)
        }
    }
}
