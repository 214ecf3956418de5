/*
 * Supplies a new CountTime on each call, left with its default settings.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

private object CountTimeLookProvider : () -> CountTime {
  override fun invoke(): CountTime {
    return CountTime().apply {
    }
  }
}
