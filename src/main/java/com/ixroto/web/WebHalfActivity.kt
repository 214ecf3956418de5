package com.ixroto.web

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixroto.base.data.entity.DeviceInfo
import ppcs.sdk.P2pSDK

/**
 * WebActivity in the lower part of the screen over the page that opened it (the cloud purchase
 * offer after adding a camera). With shouldDisconnect the camera's connection is closed when the
 * page closes.
 */
@Route(path = "/web/WebHalfActivity")
class WebHalfActivity : WebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.heightPixels * 0.7f).toInt()
        )
    }

    override fun setFullScreen(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        if (intent.getBooleanExtra("shouldDisconnect", false)) {
            intent.getParcelableExtra<DeviceInfo>("deviceInfo")?.let {
                P2pSDK.getInstance().disConnect(it.did)
            }
        }
    }
}
