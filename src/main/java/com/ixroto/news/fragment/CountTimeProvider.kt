/*
 * Supplies a fresh CountTime, already set through setTime(10, 1, TimeUnit.SECONDS), each time it
 * is invoked.
 */
package com.ixroto.news.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

internal object CountTimeProvider : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime().also {
            it.setTime(10, 1, TimeUnit.SECONDS)
        }
    }
}
