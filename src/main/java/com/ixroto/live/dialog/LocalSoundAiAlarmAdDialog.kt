/*
 * Shows a full-width dialog pinned to the bottom of the screen that either promotes an AI alarm
 * purchase or, in order mode, asks the user to pay. The setters store the device info, type, click
 * listener and order content, and onCreate reads them, so they must be set before the dialog is
 * first shown. In normal mode the buy button opens a web page through WebViewUtil and records a
 * point event, and showing the dialog records another. In order mode the button hands off to the
 * caller's listener and closes the dialog. The close button notifies onCancelListener and then
 * dismisses.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class LocalSoundAiAlarmAdDialog(context: Context) : AppCompatDialog(context) {
    private var deviceInfo: DeviceInfo? = null
    private var type: Int = 0
    private var clickListener: View.OnClickListener? = null
    private var orderContent: String = ""
    var onCancelListener: OnCancelListener? = null

    /**
     * Runs at construction, so the window is already transparent, full width and bottom-aligned
     * before onCreate inflates the layout.
     */
    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_local_sound_ai_alram_dialog)
        findViewById<View>(R.id.tv_buy_ai_alarm)?.setOnClickListener {
            // Type is checked at click time: order mode passes the click on and closes the dialog,
            // while any other type opens the web page and leaves the dialog showing.
            if (type == ORDER_TYPE) {
                clickListener?.onClick(it)
                dismiss()
            } else {
                WebViewUtil.gotoByAiAlarm(context, deviceInfo?.did, "Gjbj58", deviceInfo)
                PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj58", "2")
            }
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onCancelListener?.onCancelListener()
            dismiss()
        }
        // onCreate runs only once per dialog, so changing the type or order content after the
        // first show does not update the title or the button text.
        if (type == ORDER_TYPE) {
            findViewById<TextView>(R.id.tv_title)?.text = orderContent
            findViewById<TextView>(R.id.tv_buy_ai_alarm)?.text =
                context.getString(com.miterel.aisee.res.R.string.now_pay)
        } else {
            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj57", "1")
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo): LocalSoundAiAlarmAdDialog {
        this.deviceInfo = deviceInfo
        return this
    }

    fun setType(type: Int): LocalSoundAiAlarmAdDialog {
        this.type = type
        return this
    }

    fun interface OnCancelListener {
        fun onCancelListener()
    }

    fun setClickListener(listener: View.OnClickListener): LocalSoundAiAlarmAdDialog {
        this.clickListener = listener
        return this
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot be chained and must be called
     * before show.
     */
    fun setOrderContent(content: String) {
        this.orderContent = content
    }

    companion object {
        /**
         * Every type other than ORDER_TYPE takes the normal branches.
         */
        const val NORMAL_TYPE = 0
        const val ORDER_TYPE = 1
    }
}
