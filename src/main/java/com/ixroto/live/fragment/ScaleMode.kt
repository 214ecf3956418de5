package com.ixroto.live.fragment

/** How the six-lens live picture fills its pane: the whole picture (FIT) or cut to fill (CROP). */
object ScaleMode {
    const val FIT = 0
    const val CROP = 1
}
