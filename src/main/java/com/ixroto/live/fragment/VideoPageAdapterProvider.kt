/*
 * Factory function that builds a new, separate ViewPageAdapter each time it is invoked.
 */
package com.ixroto.live.fragment

object VideoPageAdapterProvider : () -> com.ixroto.live.adapter.ViewPageAdapter {
  override fun invoke(): com.ixroto.live.adapter.ViewPageAdapter {
    return com.ixroto.live.adapter.ViewPageAdapter()
  }
}
