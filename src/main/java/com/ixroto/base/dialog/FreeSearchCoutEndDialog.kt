/*
 * Shows a fixed notice layout and closes itself once a seconds counter reaches the time passed to
 * the constructor. The counter starts in onCreate and is cancelled in onStop or when it fires.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * 免费搜索次数到限 后的提示
 */
class FreeSearchCoutEndDialog(context: Context, time: Int = 0): AppCompatDialog(context) {
    /**倒计时总时长*/
    private var allTime = 0

    init {
        allTime = time
        //优化Dialog的调整
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.decorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = dialogWindow.attributes
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.CENTER)
        }
    }

    /**
     * The counter is given the time, in steps of one second, only when time is above 1. For 0 or 1
     * it keeps whatever default setup CountTime has.
     */
    private val countTime: CountTime by lazy {
        val countTime = CountTime()
        if (time > 1) {
            countTime.setTime(time.toLong(), 1.toLong(), TimeUnit.SECONDS)
        }
        countTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.free_search_count_end_dialog)

        // Closes when the reported count equals allTime, so a 10 passed in dismisses the dialog at
        // a count of 10.
        countTime.call { cTime, _ ->
            if (cTime == allTime.toLong()) {
                countTime.cancel()
                dismiss()
            }
        }
        countTime.start()
    }

    override fun onStop() {
        countTime.cancel()
        super.onStop()
    }
}
