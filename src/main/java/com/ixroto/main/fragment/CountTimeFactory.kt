package com.ixroto.main.fragment

import com.ixroto.base.utils.CountTime

/**
 * Returns a fresh CountTime each invocation, with no setTime call applied to it.
 */
private object CountTimeFactory : () -> CountTime {
    override fun invoke(): CountTime = CountTime()
}
