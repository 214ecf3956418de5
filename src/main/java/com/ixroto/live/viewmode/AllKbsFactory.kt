/*
 * Each invocation returns a new Guava AtomicDouble set to zero.
 */
package com.ixroto.live.viewmode

import com.google.common.util.concurrent.AtomicDouble

internal object AllKbsFactory : () -> AtomicDouble {
    override fun invoke() = AtomicDouble(0.0)
}
