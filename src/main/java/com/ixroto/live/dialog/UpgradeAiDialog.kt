/*
 * Shows a centred dialog offering the AI alarm service, in one of two forms chosen by isShowEnd.
 * The trial-ended form uses the free_trial_end title and hides the service text. The upgrade form
 * shows that text with its own title. setDeviceInfo and setMsgEnd only store values that onCreate
 * reads once, so both must be called before show().
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.live.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class UpgradeAiDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Defaults to the upgrade form when setMsgEnd is never called.
     */
    private var isShowEnd = false;
    private var deviceInfo: DeviceInfo? = null

    init {
        val window = this.window;
        if (window != null) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes;
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_upgrade_ai_dialog)
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_buy)?.setOnClickListener {
            // deviceInfo!! throws if setDeviceInfo was not called before the buy tap. The "24" or
            // "25" argument and the CQ2 or CQ4 code both follow isShowEnd.
            WebViewUtil.gotoByAiAlarm(context, deviceInfo!!.did, if (isShowEnd) "24" else "25", deviceInfo)
            PointUtil.appPoint(deviceInfo, "bj1", "A11", if (isShowEnd) "CQ2" else "CQ4", "2")
            dismiss()
        }
        // The service text is hidden only in the trial-ended form.
        findViewById<TextView>(R.id.tv_msg_service)?.visibility = if (isShowEnd) View.GONE else View.VISIBLE
        // The title and the appPoint call made on creation both follow the same flag, so CQ1 goes
        // with the trial-ended form and CQ3 with the upgrade form.
        if (isShowEnd) {
            findViewById<TextView>(R.id.tv_msg_title)?.text = context.getString(com.miterel.aisee.res.R.string.free_trial_end)
            PointUtil.appPoint(deviceInfo, "bj1", "A11", "CQ1", "1")
        } else {
            findViewById<TextView>(R.id.tv_msg_title)?.text = context.getString(com.miterel.aisee.res.R.string.upgreade_ai_service)
            PointUtil.appPoint(deviceInfo, "bj1", "A11", "CQ3", "1")
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    fun setMsgEnd(isShow: Boolean) {
        isShowEnd = isShow;
    }
}
