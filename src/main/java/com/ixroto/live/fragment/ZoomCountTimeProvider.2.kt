package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object ZoomCountTimeProvider : () -> CountTime {
  override fun invoke(): CountTime {
    return CountTime().apply {
      // Same as the touch providers except the first argument is 3, not -1.
      setTime(3, 1L, TimeUnit.SECONDS)
    }
  }
}
