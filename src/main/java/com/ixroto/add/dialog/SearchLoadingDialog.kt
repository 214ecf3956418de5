package com.ixroto.add.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.add.R
import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Shows a cancellable loading dialog with a one-second countdown. onCreate starts a CountTime
 * whose ticks write the remaining seconds into tv_time. The dialog dismisses itself when a tick
 * reaches time, which is 12 by default or the value passed to the secondary constructor. dismiss
 * also cancels the counter, so closing by the button or by timeout both stop the ticking.
 */
class SearchLoadingDialog(context: Context) : AppCompatDialog(context) {
    private var time = 12

    init {
        window?.apply {
            //去掉背景色
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }


    constructor(context: Context, time:Int):this(context){
        this.time = time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_search_loading_dialog)
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
        startCountTime()
    }

    private fun startCountTime() {
        // isCountTiming keeps a second count from starting over one that is still running.
        if (countTime.isCountTiming) return
        countTime.call { aLong, _ ->
            if (aLong == time.toLong()) {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_time)?.apply {
                // The label shows the seconds left, so tick 3 of 12 shows 9s.
                text = "${time - aLong}s"
            }
        }
        countTime.setTime(time.toLong(), 1, TimeUnit.SECONDS)
        countTime.start()
    }

    private fun stopCountTime() {
        countTime.cancel()
    }

    private val countTime: CountTime by lazy { CountTime() }
    override fun dismiss() {
        super.dismiss()
        stopCountTime()
    }

}
