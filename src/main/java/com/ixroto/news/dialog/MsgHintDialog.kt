/*
 * A confirm dialog with an optional cancel button and an optional checkbox. Callers set it up
 * through chained setters before calling show(). onCreate reads the stored fields once, so
 * changing a setter after the first show does not update the views. A sure click first runs the
 * caller's listener and then stores the checkbox state. Neither button dismisses the dialog here,
 * so dismissal is left to the listeners.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.res.R
import com.ixroto.base.data.sp.SharedPreferencesUtil

class MsgHintDialog(context: Context) : AppCompatDialog(context) {
    /**
     * Starts as the sure string resource and is replaced by setSureText.
     */
    private var sureText: String = context.getString(R.string.sure)
    private var cancelIsIsShow: Boolean = true
    private var notHintIsShow: Boolean = true
    /**
     * Empty by default, so the message view stays blank unless setMsg is called.
     */
    private var msg: String = ""
    private var sureListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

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
        setContentView(com.miterel.aisee.news.R.layout.news_msg_hint_dialog)
        findViewById<TextView>(com.miterel.aisee.news.R.id.tv_sure)?.let {
            it.setOnClickListener { view ->
                sureListener?.onClick(view)
                // Written on every sure click, after the listener runs. An unchecked or missing
                // checkbox stores false. A cancel click stores nothing.
                SharedPreferencesUtil.putBoolean(
                    "msg_hint_not_show",
                    findViewById<CheckBox>(com.miterel.aisee.news.R.id.cb_not_hint)?.isChecked ?: false
                )
            }
        }
        findViewById<View>(com.miterel.aisee.news.R.id.tv_cancel)?.let {
            it.setOnClickListener { view ->
                cancelListener?.onClick(view)
            }
        }
        findViewById<TextView>(com.miterel.aisee.news.R.id.tv_sure)?.let {
            it.text = sureText
        }
        // Controlled by setHotHintIsShow.
        findViewById<View>(com.miterel.aisee.news.R.id.cb_not_hint)?.visibility =
            if (notHintIsShow) View.VISIBLE else View.GONE
        findViewById<View>(com.miterel.aisee.news.R.id.tv_cancel)?.visibility =
            if (cancelIsIsShow) View.VISIBLE else View.GONE
        findViewById<TextView>(com.miterel.aisee.news.R.id.tv_msg)?.let {
            it.text = msg
        }
        // Follows the cancel visibility, so a single-button dialog has no divider left over.
        findViewById<View>(com.miterel.aisee.news.R.id.v_center_line)?.visibility =
            if (cancelIsIsShow) View.VISIBLE else View.GONE
    }

    /**
     * 消息提示内容
     */
    fun setMsg(msg: String): MsgHintDialog {
        // Like each setter below, this returns the same dialog for chaining. It only takes effect
        // if called before onCreate.
        this.msg = msg
        return this
    }

    /**
     * 设置确定按钮文字
     */
    fun setSureText(sureText: String): MsgHintDialog {
        this.sureText = sureText
        return this
    }

    /**
     * 取消按钮是否显示
     */
    fun setCancelIsIsShow(isShow: Boolean): MsgHintDialog {
        this.cancelIsIsShow = isShow
        return this
    }

    /**
     * 不再提示复选框是否可见
     */
    fun setHotHintIsShow(isShow: Boolean): MsgHintDialog {
        this.notHintIsShow = isShow
        return this
    }

    /**
     * 确定按钮监听
     */
    fun setSureListener(listener: View.OnClickListener): MsgHintDialog {
        // Takes a non-null listener, so a listener that has been set cannot be cleared through
        // this method.
        this.sureListener = listener
        return this
    }

    /**
     * 取消按钮监听
     */
    fun setCancelListener(listener: View.OnClickListener): MsgHintDialog {
        this.cancelListener = listener
        return this
    }

}
