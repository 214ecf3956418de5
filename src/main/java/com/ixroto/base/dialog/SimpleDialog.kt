/*
 * Wraps a view the caller has inflated in a transparent, centred dialog. The constructor is
 * private, so create is the only way to build one.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog

/**
 * Centred dialog around a view the caller has already inflated; the caller wires the view.
 */
class SimpleDialog private constructor(context: Context, val contentView: View?) :
    AppCompatDialog(context) {

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null view leaves the dialog with no content set.
        contentView?.let { setContentView(it) }
    }

    companion object {
        fun create(context: Context, contentView: View?): SimpleDialog {
            return SimpleDialog(context, contentView)
        }
    }
}
