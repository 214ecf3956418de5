/*
 * A centered dialog with a close icon and a buy button that opens a web page for the device and
 * reports the click. setDeviceInfo returns the dialog for chaining and must be called before the
 * first show, because onCreate reads the device once.
 */
package com.ixroto.main.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.main.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

/**
 * Description : AI解析升级提示框
 */
class AiAnalysisUpgradeDialog(context: Context) : AppCompatDialog(context) {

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
        setContentView(R.layout.main_ai_analysis_upgrade_dialog)
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        // If no device is set, the buy button gets no listener and no report is sent.
        deviceInfo?.let { dInfo ->
            findViewById<View?>(R.id.btn_buy)?.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(context,dInfo.did,"Gjbj4",deviceInfo)
                PointUtil.appPoint(deviceInfo,"","A12","Gjbj4","2")
                dismiss()
            }
            // Reported when the dialog is created, with "1"; a click reports "2" under a different
            // code.
            PointUtil.appPoint(deviceInfo,"","A12","Gjbj3","1")
        }

    }

    fun setDeviceInfo(deviceInfo: DeviceInfo):AiAnalysisUpgradeDialog{
        this.deviceInfo = deviceInfo
        return this
    }
}
