/*
 * A centred dialog with a transparent background shows a scrollable message and two buttons. Each
 * button runs its optional listener and then dismisses the dialog. The setters only store values,
 * and onCreate applies them to the views. So the message and listeners must be set before the
 * dialog is first shown.
 */
package com.ixroto.mine.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.mine.R

class AdHintDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Stays empty unless setMessage gets a non-null value.
     */
    private var showMessage = ""
    private var keepListener: View.OnClickListener? = null
    private var closeListener: View.OnClickListener? = null

    init {
        window?.apply {
            decorView.setBackgroundColor(0)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ad_hint_dialog)

        findViewById<TextView>(R.id.tv_show_message)?.text = showMessage
        findViewById<TextView>(R.id.tv_show_message)?.movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_close_ad)?.setOnClickListener {
            closeListener?.onClick(it)
            // The dialog closes even when no close listener was set, and only after the listener
            // has run.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_keep_ad)?.setOnClickListener {
            keepListener?.onClick(it)
            dismiss()
        }
    }

    fun setMessage(message: String?) {
        // A null message keeps the earlier text rather than clearing it.
        message?.let { showMessage = it }
    }

    fun setCloseListener(closeListener: View.OnClickListener) {
        this.closeListener = closeListener
    }

    fun setKeepListener(keepListener: View.OnClickListener) {
        this.keepListener = keepListener
    }
}
