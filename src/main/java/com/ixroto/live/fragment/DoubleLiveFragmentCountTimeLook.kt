/*
 * Each call returns a new CountTime with its default settings, as setTime is never called.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

object DoubleLiveFragmentCountTimeLook : kotlin.Function0<CountTime> {
    override fun invoke(): CountTime {
        return CountTime()
    }
}
