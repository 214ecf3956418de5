/*
 * Shows a centred dialog about the AI alarm feature for either CLOUD_TYPE or LOCAL_TYPE, and sets
 * its text and its PointUtil.appPoint calls from that type. setType, setDeviceName and
 * setDeviceInfo only store values. onCreate reads them once, when the dialog is first created, so
 * they must be called before show(). setType and setDeviceInfo return the dialog for chaining, but
 * setDeviceName returns nothing. Without setDeviceName, the message shows "xxx".
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.live.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.LanguageUtil

class PlayBackAiFirstShowDialog(context: Context) : AppCompatDialog(context) {

    private var type = CLOUD_TYPE
    private var deviceName = "xxx"

    private var deviceInfo : DeviceInfo? = null

    init {
        // Clears the decor background so only the layout's own drawing shows, and centres the
        // window.
        val window = this.window;
        if (window != null) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes;
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_playback_ai_first_show_dialog)
        // Dismisses first, then calls appPoint with a code pair picked by type. The button opens
        // nothing else itself.
        findViewById<View>(R.id.tv_buy_ai_alarm)?.setOnClickListener {
            dismiss()
            if (type == CLOUD_TYPE) {
                PointUtil.appPoint(deviceInfo, "a5", "A11", "Bj96", "2")
            } else {
                PointUtil.appPoint(deviceInfo, "a4", "A11", "Bj94", "2")
            }
        }
        // Any type other than LOCAL_TYPE gets the cloud upgrade title, including values outside
        // the two constants. LOCAL_TYPE keeps the title from the layout.
        if (type != LOCAL_TYPE) {
            findViewById<TextView>(R.id.tv_title)?.text = context.getString(com.miterel.aisee.res.R.string.cloud_free_service_upgrage)
        }
        // For non-Chinese languages, the hint text and its view are hidden. Both branches format
        // deviceName into the same message.
        if (!LanguageUtil.isLangChinese()) {
            findViewById<TextView>(R.id.tv_hint_content)?.visibility = View.GONE
            findViewById<View>(R.id.view_hint)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_update_desc)?.text = String.format(context.getString(com.miterel.aisee.res.R.string.luck_your_device_have_ai_alarm), deviceName)
        } else {
            findViewById<TextView>(R.id.tv_update_desc)?.text = String.format(context.getString(com.miterel.aisee.res.R.string.luck_your_device_have_ai_alarm), deviceName)
        }
        // Runs once per creation, with a code pair picked by whether type equals CLOUD_TYPE.
        if (type == CLOUD_TYPE) {
            PointUtil.appPoint(deviceInfo, "a5", "A11", "Bj95", "1")
        } else {
            PointUtil.appPoint(deviceInfo, "a4", "A11", "Bj109", "1")
        }
    }

    fun setType(type: Int): PlayBackAiFirstShowDialog {
        this.type = type
        return this
    }

    fun setDeviceName(name: String) {
        this.deviceName = name
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo): PlayBackAiFirstShowDialog {
        this.deviceInfo = deviceInfo
        return this
    }

    companion object {
        const val CLOUD_TYPE = 0;
        const val LOCAL_TYPE = 1;
    }
}
