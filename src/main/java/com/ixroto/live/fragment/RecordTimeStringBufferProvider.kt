/*
 * Factory that returns a fresh, empty StringBuffer on every call, so callers never share one.
 */
package com.ixroto.live.fragment

object RecordTimeStringBufferProvider : () -> StringBuffer {
  override fun invoke(): StringBuffer {
    return StringBuffer()
  }
}
