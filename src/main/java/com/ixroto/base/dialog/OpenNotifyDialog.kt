/*
 * Shows a centered prompt with a transparent background that hands every choice to one optional
 * listener. The two close views dismiss the dialog and then call the listener with a null view.
 * The start button calls the listener with the tapped view and leaves the dialog open.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.base.R

class OpenNotifyDialog(context: Context) : AppCompatDialog(context) {

    init {
        window?.let {
            it.decorView.setBackgroundColor(0)
            val attributes = it.attributes
            it.attributes = attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    private var startNowListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_notify_dialog)

        findViewById<View>(R.id.tv_close)?.setOnClickListener {
            dismiss()
            // The null argument lets the listener tell a close apart from the start button, which
            // passes a real view.
            startNowListener?.onClick(null)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            startNowListener?.onClick(null)
        }

        findViewById<View>(R.id.btn_start_now)?.setOnClickListener {
            // The dialog is not dismissed here; the listener must close it if needed.
            startNowListener?.onClick(it)
        }

    }

    /**
     * Returns this, so the call can be chained with the constructor and show.
     */
    fun setStartNowListener(listener: View.OnClickListener): OpenNotifyDialog {
        startNowListener = listener
        return this
    }


}
