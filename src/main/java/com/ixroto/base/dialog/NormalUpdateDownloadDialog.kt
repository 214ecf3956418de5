/*
 * Shows a centered update dialog with a transparent background, whose seek bar and percentage
 * label are driven by a CountTime timer started in onCreate. Each timer callback converts its
 * count into a percentage and writes it through setProgress. The close view dismisses the dialog,
 * and onStop cancels the timer.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.base.R
import com.ixroto.base.utils.CountTime

import java.util.concurrent.TimeUnit

class NormalUpdateDownloadDialog(context: Context): AppCompatDialog(context) {

    private var progressView: SeekBar? = null
    private val countTime: CountTime by lazy {
        CountTime().apply {
            setTime(200, 1, TimeUnit.SECONDS)
        }
    }

    init {
        window?.let {
            // Color 0 is fully transparent, so only the inflated layout's own shapes are visible
            // around the content.
            it.decorView.setBackgroundColor(0)
            val attributes = it.attributes
            it.attributes = attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_update_download_dialog)
        val iv_close = findViewById<View>(R.id.iv_close)
        iv_close?.setOnClickListener {
            dismiss()
        }
        progressView = findViewById(R.id.seek_bar)
        // Must run after progressView is assigned, or early ticks would update only the label and
        // leave the seek bar unchanged.
        autoProgress()
    }

    fun setProgress(progress: Int){
        progressView?.progress = progress
        // Returns early if the label view is absent; the seek bar update above has already
        // happened.
        val tv_progress = findViewById<TextView>(R.id.tv_progress) ?: return
        tv_progress.text = "$progress%"
    }

    // Advances the progress display from the count timer ticks
    private fun autoProgress(){
        countTime.call{ l, timeUnit ->
            val progress = l / 202f * 100
            setProgress(progress.toInt())
        }
        countTime.start()
    }

    override fun onStop() {
        // Cancels before the superclass call so no further ticks reach the views once the dialog
        // stops.
        countTime.cancel()
        super.onStop()
    }
}
