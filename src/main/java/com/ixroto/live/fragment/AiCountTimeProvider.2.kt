package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

object AiCountTimeProvider : () -> CountTime {
  override fun invoke(): CountTime {
    // Each call builds a new CountTime, so no caller shares a timer.
    return CountTime().apply {
      setTime(8, 1, TimeUnit.SECONDS)
    }
  }
}
