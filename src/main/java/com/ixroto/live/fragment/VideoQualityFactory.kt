package com.ixroto.live.fragment

import ppcs.sdk.cmd.CMD

// 32 entries, all starting at the middle stream resolution
object VideoQualityFactory : () -> Array<CMD.IOCTRL_LIVE.StreamResolution> {
    /**
     * A fresh array per call, so callers can change entries independently.
     */
    override fun invoke(): Array<CMD.IOCTRL_LIVE.StreamResolution> =
        Array(32) { index -> CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE }
}
