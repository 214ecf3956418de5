/*
 * A centered dialog that shows HTML text from a string resource, two close controls and a buy
 * button. The buy button opens a web page through WebViewUtil.gotoByAiAlarm and reports the click
 * through PointUtil. setDeviceInfo returns the dialog for chaining and must run before the first
 * show, since onCreate reads the device only once.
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
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

/**
 * Description : AI告警升级提示框
 */
class AiAlarmUpgradeDialog(context: Context) : AppCompatDialog(context) {

    private var deviceInfo:DeviceInfo? = null

    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes.apply {
            }
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_ai_alarm_upgrade_dialog)
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<View?>(R.id.tv_close)?.setOnClickListener {
            dismiss()
        }
        // The text comes from the resource as HTML, so its markup is rendered, not shown.
        findViewById<TextView>(R.id.tv_content)?.apply {
            text = Html.fromHtml(context.getString(com.miterel.aisee.res.R.string.free_upgrade_ai_alarm))
        }
        // With no device set, the buy button does nothing and no report is sent.
        deviceInfo?.let { dInfo ->
            findViewById<View?>(R.id.btn_buy)?.setOnClickListener {
                // dInfo supplies the device id, and the same device object is passed along.
                WebViewUtil.gotoByAiAlarm(context,dInfo.did,"Gjbj6",deviceInfo)
                PointUtil.appPoint(deviceInfo,"","A12","Gjbj6","2")
                dismiss()
            }
            // Sent on every creation with "1", separate from the click report with "2".
            PointUtil.appPoint(deviceInfo,"","A12","Gjbj5","1")
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo):AiAlarmUpgradeDialog{
        this.deviceInfo = deviceInfo
        return this
    }
}
