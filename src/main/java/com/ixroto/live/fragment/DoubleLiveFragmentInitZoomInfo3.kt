/*
 * Callback for the zoom-info set response that only logs videoChn, zoomChn and zoomNum at error
 * level and changes no state.
 */
package com.ixroto.live.fragment

import com.sdk.debug.LogUtils

import ppcs.sdk.cmd.CMD

object DoubleLiveFragmentInitZoomInfo3 :
    kotlin.Function1<CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP, Unit> {
    override fun invoke(it: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP) {
        LogUtils.e("设置长短变焦 videoChn：" + it.videoChn + " zoomChn：" + it.zoomChn + " zoomNum：" + it.zoomNum + " ")
    }
}
