package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

private object CountTimeLookProvider : () -> CountTime {
    override fun invoke(): CountTime {
        // Unlike the other providers, setTime is not called; new instance per call.
        return CountTime()
    }
}
