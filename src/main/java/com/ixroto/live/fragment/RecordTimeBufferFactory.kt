/*
 * Hands out a new, empty StringBuffer on every call, so callers never share one.
 */
package com.ixroto.live.fragment

object RecordTimeBufferFactory : () -> StringBuffer {
    override fun invoke(): StringBuffer = StringBuffer()
}
