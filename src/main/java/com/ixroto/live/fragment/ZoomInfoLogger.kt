/*
 * Logs a zoom-info set response at error level, with the video channel and with the zoom channel
 * and zoom number converted to Int.
 */
package com.ixroto.live.fragment

import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

private object ZoomInfoLogger : (CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) -> Unit {
  override fun invoke(resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) {
    LogUtils.e(
      "设置长短变焦 " + "videoChn：" + resp.videoChn +
          " zoomChn：" + resp.zoomChn.toInt() +
          " zoomNum：" + resp.zoomNum.toInt() + " "
    )
  }
}
