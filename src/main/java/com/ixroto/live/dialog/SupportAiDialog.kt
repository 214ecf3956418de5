/*
 * Shows a centred dialog with a transparent window background, whose close icon and try-it button
 * both only dismiss it. It holds no state and reports nothing itself, so a caller can react only
 * through the dialog's dismiss listener, which cannot tell the two buttons apart.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.live.R

class SupportAiDialog(context: Context) : AppCompatDialog(context) {

    init {
        val window = this.window;
        if (window != null) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes;
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_support_ai_dialog)
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btn_now_try_it)?.setOnClickListener {
            dismiss()
        }
    }
}
