/*
 * A centered dialog that shows an HTML count message and a buy button that opens a web page for
 * one device. Callers set the count and device through the setters before the dialog is first
 * shown, because onCreate reads both fields only once. Closing with the icon stores the current
 * time in DeviceInfoSp, and every creation calls setHomeAiMessageCount.
 */
package com.ixroto.main.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.main.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

/**
 * Description : 首页弹窗提示AI告警消息
 */
class AiAlarmMsgCountDialog(context: Context) : AppCompatDialog(context) {

    private var tvBuyTitle: TextView? = null
    /**
     * Stays 0 unless setMsgCount is called; zero or below leaves the title text as the layout
     * defines it.
     */
    private var count = 0
    private var deviceInfo:DeviceInfo? = null

    init {
        // The window can be null, so styling is skipped then; a transparent decor lets the
        // layout's own background show.
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes.apply {
            }
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_ai_alarm_msg_count_dialog)
        tvBuyTitle = findViewById(R.id.tv_buy_title)
        if(count > 0){
            tvBuyTitle?.let {
                val originText = context.getString(com.miterel.aisee.res.R.string.ai_check_msg_total)
                // The count fills the resource's format placeholder, e.g. count 5 gives the text
                // with 5 in place.
                val htmlContent = String.format(originText, count)
                // HTML rendering drops plain newlines, so each one becomes <br> to keep the line
                // breaks.
                it.text = Html.fromHtml(htmlContent.replace("\n","<br>"))
            }
        }
        // Without a device the buy button gets no listener and nothing is reported.
        deviceInfo?.let { dInfo ->
            findViewById<View?>(R.id.btn_buy)?.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(context,dInfo.did,"Gjbj79",dInfo)
                PointUtil.appPoint(dInfo,"","A12","Gjbj79","2")
                dismiss()
            }
            // Reported once per creation with "1"; the click path uses "2".
            PointUtil.appPoint(dInfo,"","A12","Gjbj78","1")
        }
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            // Only the close icon stores this time; the buy path dismisses without it.
            DeviceInfoSp.setHomeAiMessageTimeShow(System.currentTimeMillis())
            dismiss()
        }
        DeviceInfoSp.setHomeAiMessageCount()
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }

    fun setMsgCount(count:Int){
        this.count = count
    }
}
