/*
 * Centered notice dialog on a transparent window whose single button only dismisses it.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.live.R

class CloudFirstShowDialog(context: Context) : AppCompatDialog(context) {

    init {
        val window = this.window
        // Skipped when the window is null; otherwise the transparent background leaves only the
        // layout visible.
        if (window != null) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_cloud_first_show_dialog)
        // The safe call skips the listener if the layout has no such view.
        findViewById<TextView>(R.id.btn_i_know)?.setOnClickListener { dismiss() }
    }

}
