package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object TouchCountTimeProvider : () -> CountTime {
  override fun invoke(): CountTime {
    return CountTime().apply {
      // Same settings as CountTimeProvider, but a separate instance for touch.
      setTime(-1, 1L, TimeUnit.SECONDS)
    }
  }
}
