package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object TouchZoomCountTimeProvider : () -> CountTime {
  override fun invoke(): CountTime {
    return CountTime().apply {
      // Same settings as CountTimeProvider, with its own instance for touch zoom.
      setTime(-1, 1L, TimeUnit.SECONDS)
    }
  }
}
