/*
 * Shows a centered two-button hint whose message and button labels come from one of three type
 * constants, set through chained setters. setType must be called before the dialog is first shown,
 * because onCreate reads type only once when it fills in the texts, and the default is NO_CLOUD.
 * Each button runs its optional listener and then dismisses the dialog. A type outside the three
 * constants leaves the layout's own texts.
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

class NoOpenCloudServerHintDialog(context: Context) : AppCompatDialog(context) {
    /**
     * Run by the tv_now_try_it button; while null, that button only dismisses.
     */
    private var listener: View.OnClickListener? = null
    /**
     * Run by tv_cancel before dismissing; it may stay null.
     */
    private var cancelListener: View.OnClickListener? = null

    //提示类型
    private var type = NO_CLOUD

    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val params = it.attributes
            // The attributes are written back unchanged, so the window keeps the size it already
            // had.
            it.attributes = params
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_no_open_cloud_server_hint_dialog)
        findViewById<View>(R.id.tv_cancel)?.apply {
            // The clicked view is passed on to the listener before the dialog closes.
            setOnClickListener { v ->
                cancelListener?.onClick(v)
                dismiss()
            }
        }
        findViewById<View>(R.id.tv_now_try_it)?.apply {
            setOnClickListener { v ->
                listener?.onClick(v)
                dismiss()
            }
        }
        when(type){
            NO_CLOUD->{
                findViewById<TextView>(R.id.tv_msg)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.now_device_no_cloud_can_not_check_history_record)
                }
                findViewById<TextView>(R.id.tv_now_try_it)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.now_update_cloud)
                }
                findViewById<TextView>(R.id.tv_cancel)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.cancel)
                }
            }
            // WILL_EXPIRED and BE_EXPIRED share the same button labels and differ only in the
            // message.
            WILL_EXPIRED->{
                findViewById<TextView>(R.id.tv_msg)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.you_cloud_will_no)
                }
                findViewById<TextView>(R.id.tv_now_try_it)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.now_pay_last)
                }
                findViewById<TextView>(R.id.tv_cancel)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.i_know)
                }
            }
            BE_EXPIRED->{
                findViewById<TextView>(R.id.tv_msg)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.you_cloud_be_no_need_pay)
                }
                findViewById<TextView>(R.id.tv_now_try_it)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.now_pay_last)
                }
                findViewById<TextView>(R.id.tv_cancel)?.apply {
                    text = context.getString(com.miterel.aisee.res.R.string.i_know)
                }
            }
        }
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    fun setListener(listener: View.OnClickListener): NoOpenCloudServerHintDialog {
        this.listener = listener
        return this
    }
    fun setCancelListener(listener: View.OnClickListener): NoOpenCloudServerHintDialog {
        this.cancelListener = listener
        return this
    }

    //提示类型
    fun  setType(type:Int):NoOpenCloudServerHintDialog{
        this.type = type
        return this
    }

    companion object{
       /**
        * Values 1 to 3 are matched against type in the when block inside onCreate.
        */
       const val  NO_CLOUD = 1
       const val  WILL_EXPIRED = 2
       const val  BE_EXPIRED = 3
    }
}
