/*
 * Shows a centred, transparent dialog whose close icon only dismisses. Its try button opens a web
 * page through WebViewUtil.gotoByAiAlarm for the current device, reports a point event, and then
 * dismisses. setDeviceInfo returns the dialog for chaining and must be called before the button is
 * tapped.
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
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class FreeSearchCountNoneDialog(context: Context): AppCompatDialog(context) {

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
        setContentView(R.layout.news_free_search_count_none_dialog)
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btn_now_try_it)?.setOnClickListener {
            // The device id is read with !!, so the button throws if setDeviceInfo was not called
            // first.
            WebViewUtil.gotoByAiAlarm(context, deviceInfo!!.did, "0",deviceInfo)

            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A11",
                "Bj63",
                "2"
            )
            dismiss()
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo): FreeSearchCountNoneDialog {
        this.deviceInfo = deviceInfo
        return this
    }

}
