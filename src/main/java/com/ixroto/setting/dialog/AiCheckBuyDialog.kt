/*
 * Modal dialog that promotes an AI alarm purchase for one device. When buy is tapped it opens the
 * purchase web page through WebViewUtil, records an analytics point through PointUtil and closes.
 * Configure it with setDeviceInfo, setBtnMsg, setType and setFromType before it is first shown,
 * because onCreate reads those fields once while building the views. type picks between the
 * layout's default texts and a custom-event variant (USER_TYPE). fromTyoe together with type picks
 * the point codes logged on show and on buy. Without a device the buy button has no action and no
 * points are logged.
 */
package com.ixroto.setting.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.miterel.aisee.setting.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class AiCheckBuyDialog(context: Context): AppCompatDialog(context) {


    /**
     * NORMAL_TYPE and USER_TYPE are values for setType; FROM_ALARM and FROM_NOTICE are values for
     * setFromType.
     */
    companion object {
        const val NORMAL_TYPE = 0

        const val USER_TYPE = 1

        const val FROM_ALARM = 3

        const val FROM_NOTICE = 2
    }

    private var btnBuy: Button? = null

    private var title2: TextView? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    private var tvFour: TextView? = null
    private var tvHint: TextView? = null

    private var deviceInfo: DeviceInfo? = null
    private var btnMsg: String = ""

    /**
     * 0 matches NORMAL_TYPE, so the layout's default content is shown unless setType changes it.
     */
    private var type: Int = 0

    /**
     * Any value other than FROM_NOTICE takes the alarm branch when point codes are chosen.
     */
    private var fromTyoe: Int = FROM_ALARM

    init {
        // Makes the window background transparent so only the layout's own background shows, and
        // centers the dialog.
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_ai_check_buy_dialog)
        btnBuy = findViewById(R.id.btn_buy)
        // btnMsg must be set before the first show; the empty default leaves the button without
        // text.
        btnBuy?.text = btnMsg
        title2 = findViewById(R.id.tv_title2)
        tvOne = findViewById(R.id.tv_one)
        tvTwo = findViewById(R.id.tv_two)
        tvThree = findViewById(R.id.tv_three)
        tvFour = findViewById(R.id.tv_four)
        tvHint = findViewById(R.id.tv_hint)
        // Only USER_TYPE rewrites the title, the four items and the hint; any other type keeps the
        // texts from the layout.
        if (type == USER_TYPE) {
            val value1 = context.getString(com.miterel.aisee.res.R.string.unlock_customize_event)
            val customize = context.getString(com.miterel.aisee.res.R.string.u_customize)
            // Colors the customize word inside the unlock sentence; that sentence must contain the
            // word.
            title2?.text = buildSpannableString(value1, customize)
            tvOne?.text = context.getString(com.miterel.aisee.res.R.string.stealing)
            tvOne?.setTopDrawable(com.miterel.aisee.res.R.mipmap.ic_theft)
            tvTwo?.text = context.getString(com.miterel.aisee.res.R.string.rain)
            tvTwo?.setTopDrawable(com.miterel.aisee.res.R.mipmap.ic_rainy_day)
            tvThree?.text = context.getString(com.miterel.aisee.res.R.string.animal)
            tvThree?.setTopDrawable(com.miterel.aisee.res.R.mipmap.ic_animal)
            tvFour?.text = context.getString(com.miterel.aisee.res.R.string.crowded)
            tvFour?.setTopDrawable(com.miterel.aisee.res.R.mipmap.ic_crowding)
            tvHint?.text = context.getString(com.miterel.aisee.res.R.string.open_ai_alarm_custom_hint)
        }
        // The buy listener and both point calls exist only when a device was set; the lambda's
        // deviceInfo and this.deviceInfo are the same field value.
        deviceInfo?.let { deviceInfo ->
            btnBuy?.setOnClickListener {
                // Opens the purchase page for this device's did before logging the click and
                // dismissing.
                WebViewUtil.gotoByAiAlarm(context, deviceInfo.did, "21", deviceInfo)
                if (fromTyoe == FROM_NOTICE) {
                    PointUtil.appPoint(this.deviceInfo, "a7", "A11", "Bj108", "2")
                } else {
                    val point = if (type == USER_TYPE) "Bj104" else "Bj102"
                    PointUtil.appPoint(this.deviceInfo, "a7", "A11", point, "2")
                }
                dismiss()
            }
            // The show event is logged once per onCreate with last argument "1", and a click logs
            // "2". Notice uses Bj107/Bj108, USER_TYPE uses Bj103/Bj104 and other types use
            // Bj101/Bj102.
            if (fromTyoe == FROM_NOTICE) {
                PointUtil.appPoint(this.deviceInfo, "a7", "A11", "Bj107", "1")
            } else {
                val point = if (type == USER_TYPE) "Bj103" else "Bj101"
                PointUtil.appPoint(this.deviceInfo, "a7", "A11", point, "1")
            }
        }
        // Closing only dismisses and logs no point.
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Places the drawable above the text at its intrinsic size and clears the other three compound
     * drawables.
     */
    fun TextView.setTopDrawable(@DrawableRes resId: Int) {
        setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, resId), null, null)
    }

    /**
     * Only the first occurrence of clickText gets the span. If clickText is missing, index is -1
     * and setSpan gets an invalid range. The span draws in color_826deb without an underline.
     */
    fun buildSpannableString(text: String, clickText: String): SpannableString {
        val spannableString = SpannableString(text)
        val index = text.indexOf(clickText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(com.miterel.aisee.res.R.color.color_826deb)
                ds.isUnderlineText = false
            }
        }, index, index + clickText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * This and the three setters below only store values; onCreate applies them, so calls made
     * after the first show have no effect on the views.
     */
    fun setDeviceInfo(deviceInfo: DeviceInfo){
        this.deviceInfo = deviceInfo
    }

    fun setBtnMsg(msg: String){
        btnMsg = msg
    }

    fun setType(type: Int){
        this.type = type
    }

    fun setFromType(type: Int){
        fromTyoe = type
    }

}
