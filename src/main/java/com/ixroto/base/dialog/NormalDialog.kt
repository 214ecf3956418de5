/*
 * A confirmation dialog that is set up through chained setters, each of which only stores a value
 * in a private field and returns the dialog. onCreate inflates normal_dialog and copies every
 * stored value onto its views in one pass. Setters therefore take effect only if they are called
 * before the dialog is first created; later calls change the fields but not the views. Cancel runs
 * its listener and then dismisses, sure dismisses and then runs its listener, and the close icon
 * only dismisses.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as RES_R

class NormalDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Title and button labels start from shared string resources and are replaced by setTitle,
     * setCancel and setSure.
     */
    private var titleStr: String = context.getString(RES_R.string.tip)
    private var msgStr: CharSequence = ""
    private var msgStr2: CharSequence = ""
    private var cancelStr: String = context.getString(RES_R.string.cancel)
    private var sureStr: String = context.getString(RES_R.string.sure)
    private var isShowCancelBtn: Boolean = true
    private var isShowTitle: Boolean = true
    /**
     * Treated as sp and applied only to tv_msg in onCreate.
     */
    private var textSize: Int = 14
    private var cancelTextColor: Int = context.getColor(com.miterel.aisee.res.R.color.color_999999)
    private var sureTextColor: Int = context.getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
    private var msgTextColor: Int = context.getColor(com.miterel.aisee.res.R.color.color_000000)
    private var cancelListener: View.OnClickListener? = null
    private var sureListener: View.OnClickListener? = null
    private var isShowClose: Boolean = false
    /**
     * Passed unchanged to tv_msg's gravity in onCreate, so this default 0 overrides whatever
     * gravity the layout sets, unless setMsgGravity is called.
     */
    private var msgGravity: Int = 0
    /**
     * Given in dp and converted to pixels in onCreate. For example, 10 at density 2.0 becomes 20
     * px, used for both the top and bottom margin of tv_msg.
     */
    private var margin: Int = 0
    /**
     * Off by default, so tv_msg2 stays hidden even after setMsg2 until setMsg2Visible(true).
     */
    private var isShowMsg2: Boolean = false

    /**
     * The decor background is made transparent so that only the inflated layout paints a
     * background, and the window is centred on screen.
     */
    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_dialog)
        findViewById<TextView>(R.id.tv_title)?.apply {
            visibility = if (isShowTitle) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_title)?.text = titleStr
        findViewById<TextView>(R.id.tv_msg)?.apply {
            text = msgStr
        }
        findViewById<TextView>(R.id.tv_msg)?.apply {
            gravity = msgGravity
        }
        findViewById<TextView>(R.id.tv_msg2)?.apply {
            // msgStr2 is flattened to a String and parsed as HTML, so any spans in the
            // CharSequence are dropped and tags are rendered. tv_msg, by contrast, gets msgStr
            // unchanged.
            text = Html.fromHtml(msgStr2.toString(), Html.FROM_HTML_MODE_LEGACY)
        }
        findViewById<TextView>(R.id.tv_msg2)?.apply {
            visibility = if (isShowMsg2) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_cancel)?.apply {
            text = cancelStr
        }
        // The cancel listener runs before dismiss, while the dialog is still showing.
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure)?.text = sureStr
        // Here dismiss is called first, so the sure listener runs after dismissal has been
        // requested.
        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            dismiss()
            sureListener?.onClick(it)
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close)?.visibility =
            if (isShowClose) View.VISIBLE else View.GONE
        // The divider line and the cancel button share one flag, so hiding cancel also removes the
        // divider.
        findViewById<View>(R.id.v_h_line)?.visibility =
            if (isShowCancelBtn) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility =
            if (isShowCancelBtn) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_msg)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        findViewById<TextView>(R.id.tv_cancel)?.setTextColor(cancelTextColor)
        findViewById<TextView>(R.id.tv_sure)?.setTextColor(sureTextColor)
        findViewById<TextView>(R.id.tv_msg)?.setTextColor(msgTextColor)
        (findViewById<TextView>(R.id.tv_msg)?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Both margins use the same value, so setMarginTop also sets the gap below the
            // message.
            bottomMargin = (margin * context.resources.displayMetrics.density).toInt()
            topMargin = bottomMargin
        }.also {
            // The params are assigned back to tv_msg so that the new margins are applied.
            findViewById<TextView>(R.id.tv_msg)?.layoutParams = it
        }
    }

    fun setSureListener(listener: View.OnClickListener?): NormalDialog {
        sureListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): NormalDialog {
        cancelListener = listener
        return this
    }

    fun setTitle(title: String): NormalDialog {
        titleStr = title
        return this
    }

    // 正文文字
    fun setMsg(msg: CharSequence): NormalDialog {
        msgStr = msg
        return this
    }

    fun setMsg2(msg: CharSequence): NormalDialog {
        msgStr2 = msg
        return this
    }

    fun setCancel(cancelBtnText: String): NormalDialog {
        cancelStr = cancelBtnText
        return this
    }

    fun setSure(sureBtnText: String): NormalDialog {
        sureStr = sureBtnText
        return this
    }

    /**
     * Despite the parameter name hind, true shows the cancel button and false hides it. The same
     * holds for showClose, showTitle and setMsg2Visible.
     */
    fun showCancelBtn(hind: Boolean): NormalDialog {
        isShowCancelBtn = hind
        return this
    }

    fun showClose(hind: Boolean): NormalDialog {
        isShowClose = hind
        return this
    }

    fun setMsgTextSize(textSize: Int): NormalDialog {
        this.textSize = textSize
        return this
    }

    fun showTitle(hind: Boolean): NormalDialog {
        isShowTitle = hind
        return this
    }

    fun setCancelTextColor(textColor: Int): NormalDialog {
        cancelTextColor = textColor
        return this
    }

    fun setSureTextColor(textColor: Int): NormalDialog {
        sureTextColor = textColor
        return this
    }

    fun setMsgTextColor(textColor: Int) :NormalDialog {
        msgTextColor = textColor
        return this
    }

    // 正文与标题的距离
    fun setMarginTop(margin :Int): NormalDialog {
        this.margin = margin
        return this
    }

    // 正文位置
    fun setMsgGravity(gravity :Int): NormalDialog {
        msgGravity = gravity
        return this
    }

    // 是否显示正文文-扩展
    fun setMsg2Visible(hind: Boolean) :NormalDialog{
        isShowMsg2 = hind
        return this
    }
}
