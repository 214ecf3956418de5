/*
 * Shows a centered, transparent-background dialog that reports a failed update. It offers a retry
 * action, which is forwarded to a caller-supplied listener, and cancel and close actions, which
 * only dismiss.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.base.R

class NormalUpdateFailedDialog(context: Context): AppCompatDialog(context) {

    /**
     * Stays null until setRetryListener is called; until then a retry tap does nothing.
     */
    private var retryListener: View.OnClickListener? = null
    init {
        window?.let {
            it.decorView.setBackgroundColor(0)
            val attributes = it.attributes
            it.attributes = attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_update_faile_dialog)

        val tv_retry = findViewById<View>(R.id.tv_retry)
        tv_retry?.setOnClickListener {
            // Retry does not dismiss the dialog, so the listener decides whether to close it.
            retryListener?.onClick(it)
        }

        val tv_cancel = findViewById<View>(R.id.tv_cancel)
        tv_cancel?.setOnClickListener {
            dismiss()
        }
        val iv_close = findViewById<View>(R.id.iv_close)
        iv_close?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    fun setRetryListener(listener: View.OnClickListener){
        this.retryListener = listener
    }
}
