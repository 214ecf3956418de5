/*
 * Shows a centered update prompt. onCreate reads its message and skip-button visibility from
 * fields, so setMsg and showSkip take effect only when called before the dialog is first shown.
 * The skip and update buttons close the dialog and then run their optional listener; the close
 * icon only closes it.
 */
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

class NormalUpdateDialog(context: Context) : AppCompatDialog(context) {
    private var msg: String = context.getString(RES_R.string.update_msg)
    private var isShow: Boolean = true
    private var skipListener: View.OnClickListener? = null
    private var sureListener: View.OnClickListener? = null

    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_update_dialog)
        // The dialog is dismissed before the listener runs, the reverse of the order in the
        // download state dialog.
        findViewById<View>(R.id.tv_skip_update)?.setOnClickListener {
            dismiss()
            skipListener?.onClick(it)
        }
        findViewById<View>(R.id.tv_now_update)?.setOnClickListener {
            dismiss()
            sureListener?.onClick(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_msg)?.text = msg
        // The skip button is set to GONE rather than hidden, so it takes no space when skipping is
        // not offered.
        findViewById<View>(R.id.tv_skip_update)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setSuerListener(sureListener: View.OnClickListener) {
        this.sureListener = sureListener
    }

    fun setSkipListener(skipListener: View.OnClickListener) {
        this.skipListener = skipListener
    }

    fun showSkip(isShow: Boolean) {
        this.isShow = isShow
    }

    fun setMsg(msg: String) {
        this.msg = msg
    }

}
