/*
 * Centered confirm dialog with a sure button and two cancel controls (close icon and cancel text).
 * Each control forwards its click to an optional listener set through chainable setters.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.live.R

class CardRecordUparedDialog(context: Context) : AppCompatDialog(context) {

    private var sureListener: View.OnClickListener? = null

    private var cancelListener: View.OnClickListener? = null

    init {
        val window = this.window
        // The window may be null. When it is present, a transparent decor background lets the
        // layout's own shape show, centered on screen.
        if (window != null) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_card_record_upgreade_dialog)
        val sureView = findViewById<TextView>(R.id.tv_sure)
        // Dismisses before notifying, while both cancel controls notify first and then dismiss.
        sureView?.setOnClickListener { v ->
            dismiss()
            sureListener?.onClick(v)
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { v ->
            cancelListener?.onClick(v)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {   v ->
            cancelListener?.onClick(v)
            dismiss()
        }
    }

    /**
     * Listeners are read at click time, so they can be set before or after show. The setter
     * returns this for chaining.
     */
    fun setSureListener(listener: View.OnClickListener?): CardRecordUparedDialog {
        sureListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): CardRecordUparedDialog {
        cancelListener = listener
        return this
    }

}
