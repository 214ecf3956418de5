/*
 * Singleton callback for the set-zoom response that only logs the video channel, zoom channel and
 * zoom number, changing no state.
 */
package com.ixroto.live.fragment

import com.sdk.debug.LogUtils

import ppcs.sdk.cmd.CMD

object SetZoomInfoLogger : (CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) -> Unit {
    override fun invoke(it: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) {
        LogUtils.e(
            "设置长短变焦 videoChn：" + it.videoChn + " zoomChn：" + it.zoomChn.toInt() + " zoomNum：" + it.zoomNum.toInt() + " "
        )
    }
}
