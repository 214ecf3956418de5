package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

/**
 * Returns CountTime with its defaults, since setTime is never called here.
 */
object CountTimeLookProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime()
    }
}
