package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil

/**
 * One-time introduction of the message functions for a device, by type: 1 the device has a cloud
 * plan; 3 a free cloud gift is running; 4 a free video gift can be applied for (the button
 * calls the apply listener); 5 the application itself (the button calls the buy listener, which
 * claims the gift). Once shown it is marked as seen for this device and screen (formType).
 */
class MsgFunctionHintDialog(context: Context) : AppCompatDialog(context) {
    private var deviceInfo: DeviceInfo? = null
    private var formType: Any? = null
    private var currentType = 1
    private var applyForListener: (() -> Unit)? = null
    private var applyForBuyListener: (() -> Unit)? = null

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }

    fun setFormType(formType: Any?) {
        this.formType = formType
    }

    fun setCurrentType(currentType: Int) {
        this.currentType = currentType
    }

    fun addBtnApplyForListener(listener: () -> Unit) {
        applyForListener = listener
    }

    fun addBtnApplyForBuyListener(listener: () -> Unit) {
        applyForBuyListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_function_hint_dialog)
        findViewById<TextView>(R.id.tv_msg)?.setText(
            when (currentType) {
                3 -> R.string.msg_function_hint_gift
                4 -> R.string.msg_function_hint_apply
                5 -> R.string.msg_function_hint_apply_sure
                else -> R.string.msg_function_hint_cloud
            }
        )
        findViewById<TextView>(R.id.tv_sure)?.apply {
            setText(
                when (currentType) {
                    4 -> RES_R.string.apply_to_experien
                    5 -> RES_R.string.now_experience
                    else -> RES_R.string.i_know
                }
            )
            setOnClickListener {
                when (currentType) {
                    4 -> applyForListener?.invoke()
                    5 -> {
                        applyForBuyListener?.invoke()
                        dismiss()
                    }
                    else -> dismiss()
                }
            }
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The same key DeviceInfoSp.getFirstShowMsgFunctionHint reads.
        deviceInfo?.let {
            SharedPreferencesUtil.putBoolean(Constant.SP_DEVICE_FIST_MSG_FUNCTION_HINT_SHOW + it.did + "_" + formType, true)
        }
    }
}
