/*
 * Shows a centered, transparent-background dialog that reports a successful update. Both of its
 * actions, the update-now view and the close view, simply dismiss it, and it exposes no callback
 * to its caller.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.base.R

class NormalUpdateSuccessDialog(context: Context): AppCompatDialog(context) {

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
        setContentView(R.layout.normal_update_success_dialog)

        val tv_now_update = findViewById<View>(R.id.tv_now_update)
        // Dismisses only; no further update step is started from here.
        tv_now_update?.setOnClickListener {
            dismiss()
        }
        val iv_close = findViewById<View>(R.id.iv_close)
        iv_close?.setOnClickListener {
            dismiss()
        }
    }

}
