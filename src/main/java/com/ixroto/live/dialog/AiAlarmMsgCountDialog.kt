/*
 * Shows a centred dialog that reports how many AI-check messages a device has and offers a buy
 * button and a close icon. The caller must call setDeviceInfo and setMsgCount before the dialog is
 * shown, because onCreate reads both values only once, so later calls do not change what is on
 * screen. Both buttons store the current time in DeviceInfoSp for the device's did before
 * dismissing.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class AiAlarmMsgCountDialog(context: Context) : AppCompatDialog(context) {
    private var deviceInfo: DeviceInfo? = null
    private var tvBuyTitle: TextView? = null
    private var count = 0

    init {
        window?.run {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes //让设置生效
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_ai_alarm_msg_count_dialog)
        tvBuyTitle = findViewById(R.id.tv_buy_title)
        // With a count of zero or less, the title keeps the text set in the layout.
        if (count > 0) {
            tvBuyTitle?.run {
                val aiCheckMsgTotal = String.format(
                    context.getString(RES_R.string.ai_check_msg_total),
                    count
                )
                // Newlines become <br> because HTML rendering would otherwise fold them into
                // spaces.
                text = Html.fromHtml(aiCheckMsgTotal.replace("\n", "<br>"))
            }
        }
        // Without device info the method stops here, so neither button gets a listener and no
        // display point is logged.
        val deviceInfo = deviceInfo ?: return
        findViewById<View?>(R.id.btn_buy)?.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(context, deviceInfo.did, "Gjbj79", deviceInfo)
            PointUtil.appPoint(
                deviceInfo,
                "", "A12", "Gjbj79", "2")
            DeviceInfoSp.setAiCheckMsgHintShow(deviceInfo.did, System.currentTimeMillis())
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            DeviceInfoSp.setAiCheckMsgHintShow(deviceInfo.did, System.currentTimeMillis())
            dismiss()
        }
        PointUtil.appPoint(
            deviceInfo,
            "", "A12", "Gjbj78", "1")
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }

    fun setMsgCount(count: Int) {
        this.count = count
    }
}
