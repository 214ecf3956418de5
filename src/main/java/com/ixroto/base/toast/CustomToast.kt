package com.ixroto.base.toast

import android.content.Context
import android.widget.Toast

/**
 * 提示: one toast at a time; a new message replaces the one still showing.
 */
object CustomToast {
    private var toast: Toast? = null

    private fun show(msg: String, context: Context, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context.applicationContext, msg, duration).also { it.show() }
    }

    fun makeText(msg: String, context: Context) = show(msg, context, Toast.LENGTH_SHORT)

    /** Same as makeText, kept on screen longer. */
    fun makeText2(msg: String, context: Context) = show(msg, context, Toast.LENGTH_LONG)

    fun toastCancel() {
        toast?.cancel()
        toast = null
    }
}
