/*
 * Shows a centered message dialog whose text, button labels, text colors, message size and
 * cancel-button visibility are set through chained setters. Each setter only stores a value and
 * returns the same dialog. onCreate applies all stored values in one pass, so the setters must be
 * called before the dialog is first shown to take effect. Cancel runs its listener before
 * dismissing, while confirm dismisses first and then runs its listener.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.res.R
import com.miterel.aisee.base.R as BASE_R

class DeleteDialog(context: Context) : AppCompatDialog(context) {
    private var msgStr: CharSequence = ""
    private var cancelStr: String = context.getString(R.string.cancel)
    private var sureStr: String = context.getString(R.string.sure)
    private var isShowCancelBtn = true
    private var isShowTitle = true
    /**
     * Message size in sp, applied as a float; for example, setMsgTextSize(16) gives 16sp.
     */
    private var textSize = 14
    /**
     * These are resolved color ints, not resource ids, and the text-color setters store their
     * argument the same way, unlike ConfirmDialog's colorId.
     */
    private var cancelTextColor = context.getColor(R.color.color_999999)
    private var sureTextColor = context.getColor(R.color.color_1bc7cf)
    private var msgTextColor = context.getColor(R.color.color_000000)
    private var cancelListener: View.OnClickListener? = null
    private var sureListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BASE_R.layout.delete_dialog)

        findViewById<TextView>(BASE_R.id.tv_msg)?.text = msgStr
        findViewById<TextView>(BASE_R.id.tv_cancel)?.text = cancelStr
        findViewById<TextView>(BASE_R.id.tv_cancel)?.setOnClickListener {

            cancelListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(BASE_R.id.tv_sure)?.text = sureStr
        findViewById<TextView>(BASE_R.id.tv_sure)?.setOnClickListener {
            // dismiss() is called before sureListener runs, the reverse of the cancel button's
            // order.
            dismiss()
            sureListener?.onClick(it)
        }
        // Hiding the cancel button hides the v_h_line view along with it.
        this.findViewById<View>(BASE_R.id.v_h_line)?.visibility =
            if (isShowCancelBtn) View.VISIBLE else View.GONE
        this.findViewById<TextView>(BASE_R.id.tv_cancel)?.visibility =
            if (isShowCancelBtn) View.VISIBLE else View.GONE
        this.findViewById<TextView>(BASE_R.id.tv_msg)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        this.findViewById<TextView>(BASE_R.id.tv_cancel)?.setTextColor(cancelTextColor)
        this.findViewById<TextView>(BASE_R.id.tv_sure)?.setTextColor(sureTextColor)
        this.findViewById<TextView>(BASE_R.id.tv_msg)?.setTextColor(msgTextColor)
    }

    fun setSureListener(listener: View.OnClickListener?): DeleteDialog {
        this.sureListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): DeleteDialog {
        this.cancelListener = listener
        return this
    }


    fun setMsg(msg: CharSequence): DeleteDialog {
        this.msgStr = msg
        return this
    }

    fun setCancel(cancelBtnText: String): DeleteDialog {
        this.cancelStr = cancelBtnText
        return this
    }

    fun setSure(sureBtnText: String): DeleteDialog {
        this.sureStr = sureBtnText
        return this
    }


    /**
     * true shows the cancel button and v_h_line, and false hides both; the value is only applied
     * in onCreate.
     */
    fun showCancelBtn(hind: Boolean): DeleteDialog {
        this.isShowCancelBtn = hind
        return this
    }


    fun setMsgTextSize(textSize: Int): DeleteDialog {
        this.textSize = textSize
        return this
    }

    fun setCancelTextColor(textColor: Int): DeleteDialog {
        this.cancelTextColor = textColor
        return this
    }

    fun setSureTextColor(textColor: Int): DeleteDialog {
        this.sureTextColor = textColor
        return this
    }

    fun setMsgTextColor(textColor: Int): DeleteDialog {
        this.msgTextColor = textColor
        return this
    }

    /**
     * Runs at construction, when the window already exists, making the decor background
     * transparent and centering the dialog.
     */
    init {
        val dialogWindow = window
        dialogWindow?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = dialogWindow?.attributes
            dialogWindow?.attributes = lp
            dialogWindow?.setGravity(Gravity.CENTER)
        }
    }
}
