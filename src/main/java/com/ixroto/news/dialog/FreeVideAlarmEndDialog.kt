/*
 * Shows a centred, transparent dialog whose buy button dismisses it, opens the cloud purchase page
 * for the device, and then reports a point event. The event code depends on the device type stored
 * for the device id. Unlike the other dialogs, setDeviceInfo returns nothing, so it cannot be
 * chained, but it must still run before the buy button is tapped.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.news.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class FreeVideAlarmEndDialog(context: Context): AppCompatDialog(context) {

    private  var deviceInfo: DeviceInfo?=null

    init {
        window?.run {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            run { attributes=attributes }
            setGravity(Gravity.CENTER)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_free_video_alarm_end_hint)
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btn_buy)?.setOnClickListener {
            dismiss()
            WebViewUtil.gotoBuyCloud(context,deviceInfo)
            // deviceInfo is dereferenced with !!, so a missing setDeviceInfo call throws here,
            // after the page has already been opened.
            val did = deviceInfo!!.did
            val devicetype = DeviceInfoSp.getDeviceTypeFreeVideo(did)
            // A stored type of 2 sends "L207"; any other value sends "L199".
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A3",
                if (devicetype == 2) "L207" else "L199",
                "2"
            )
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }
}
