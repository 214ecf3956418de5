package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object CountTimeProvider : () -> CountTime {
  override fun invoke(): CountTime {
    return CountTime().apply {
      // Same settings as the touch providers; every call returns a fresh instance.
      setTime(-1, 1L, TimeUnit.SECONDS)
    }
  }
}
