/*
 * Builds a new CountTime on each invocation and configures it with setTime(10, 1,
 * TimeUnit.SECONDS) before returning it.
 */
package com.ixroto.main.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

private object BuyRefreshTimeFactory : () -> CountTime {
    override fun invoke(): CountTime {
        val buyRefreshTime = CountTime()
        buyRefreshTime.setTime(10, 1, TimeUnit.SECONDS)
        return buyRefreshTime
    }
}
