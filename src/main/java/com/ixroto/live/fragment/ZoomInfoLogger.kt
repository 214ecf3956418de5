package com.ixroto.live.fragment

import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

private object ZoomInfoLogger : (CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) -> Unit {
    override fun invoke(resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) {
        // Logs videoChn, zoomChn and zoomNum at error level; no other effect.
        LogUtils.e("设置长短变焦 videoChn：" + resp.videoChn +
                " zoomChn：" + resp.zoomChn +
                " zoomNum：" + resp.zoomNum + " ")
    }
}
