/*
 * Shows a bottom-anchored, full-width offer dialog for an AI alarm service. In the default mode
 * its buy button opens a web page for the stored device and records a click event, and a view
 * event is recorded once when the dialog is created. In order mode the title and button text
 * change and the buy button hands control to the caller's click listener. Closing calls the cancel
 * listener, then dismisses.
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

class  LocalAiAlarmAdDialog(context : Context) : AppCompatDialog(context) {

    private var did = ""
    /**
     * Only FROM_LOCAL selects the first event group below; FROM_CLOUD and any other value select
     * the second.
     */
    private var fromTyoe = FROM_LOCAL
    private var clickListener: View.OnClickListener? = null
    private var type = NORMAL_TYPE
    private var deviceInfo: DeviceInfo? = null


    private var orderContent = ""

    var onCancelListener: OnCancelListener? = null

    companion object {
        const val FROM_CLOUD = 3
        const val FROM_LOCAL = 2

        const val NORMAL_TYPE = 0
        const val USER_TYPE = 1
        const val ORDER_TYPE = 4
    }


    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)

            val attr = attributes
            attr?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            attributes = attr

            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_local_ai_alarm_ad_dialog)

        findViewById<View>(R.id.tv_buy_ai_alarm)?.setOnClickListener {
            if(type == ORDER_TYPE) {
                this.clickListener?.onClick(it)
                dismiss()
                return@setOnClickListener
            }

            // With no device info set, no page opens, but the click event is still recorded.
            deviceInfo?.let { it1 -> WebViewUtil.gotoByAiAlarm(context, it1.did, "0", it1) }
            if(fromTyoe == FROM_LOCAL) {
                // The event code is chosen by fromTyoe and by whether type is USER_TYPE, and the
                // last argument "2" marks a click, as against "1" for the view event in onCreate.
                PointUtil.appPoint(deviceInfo, "a4", "A11", if(type == USER_TYPE) "Bj91" else "Bj87", "2")
            } else {
                PointUtil.appPoint(deviceInfo, "a5", "A11", if(type == USER_TYPE) "Bj93" else "Bj89", "2")
            }
        }

        // Order mode records no view event and replaces the title with orderContent, which stays
        // empty unless setOrderContent was called first.
        if (type == ORDER_TYPE) {
            findViewById<TextView>(R.id.tv_title)?.text = orderContent
            findViewById<TextView>(R.id.tv_buy_ai_alarm)?.text = context.getString(com.miterel.aisee.res.R.string.now_pay)
        } else {
            if(fromTyoe == FROM_LOCAL) {
                PointUtil.appPoint(deviceInfo, "a4", "A11", if(type == USER_TYPE) "Bj90" else "Bj86", "1")
            } else {
                PointUtil.appPoint(deviceInfo, "a5", "A11", if(type == USER_TYPE) "Bj92" else "Bj88", "1")
            }
        }

        // The cancel listener runs before dismiss, and only when the close button is tapped.
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onCancelListener?.onCancelListener()
            dismiss()
        }
    }

    fun setDid(did: String): LocalAiAlarmAdDialog {
        this.did = did
        return this
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo): LocalAiAlarmAdDialog {
        this.deviceInfo = deviceInfo
        return this
    }

    fun setType(type: Int): LocalAiAlarmAdDialog {
        this.type = type
        return this
    }

    fun setFromType(type: Int): LocalAiAlarmAdDialog {
        fromTyoe = type
        return this
    }

    fun setClickListener(listener: View.OnClickListener): LocalAiAlarmAdDialog {
        this.clickListener = listener
        return this
    }

    /**
     * Read once in onCreate, so calling it after the dialog is first shown has no effect.
     */
    fun setOrderContent(content : String) {
        this.orderContent = content
    }

    fun interface OnCancelListener {
        fun onCancelListener()
    }

}
