/*
 * Each invocation returns a new AtomicInteger counter starting at zero.
 */
package com.ixroto.live.viewmode

import java.util.concurrent.atomic.AtomicInteger

internal object CountKbsFactory : () -> AtomicInteger {
    override fun invoke() = AtomicInteger(0)
}
