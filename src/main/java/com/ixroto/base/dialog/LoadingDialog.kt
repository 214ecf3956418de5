package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R

/**
 * Centred loading spinner. With a time above 0 it closes itself after that many seconds, so a
 * request that never answers cannot leave it up for good.
 */
class LoadingDialog(context: Context) : AppCompatDialog(context) {
    private var time = 0
    private val handler = Handler(Looper.getMainLooper())
    private val timeOut = Runnable { dismiss() }

    constructor(context: Context, time: Int) : this(context) {
        this.time = time
    }

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = attributes
            // No dimming: the screen under the spinner stays as it was.
            lp.dimAmount = 0f
            attributes = lp
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)
    }

    override fun onStart() {
        super.onStart()
        if (time > 0) {
            handler.removeCallbacks(timeOut)
            handler.postDelayed(timeOut, time * 1000L)
        }
    }

    override fun dismiss() {
        handler.removeCallbacks(timeOut)
        super.dismiss()
    }
}
