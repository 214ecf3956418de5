/*
 * Shows a centered, transparent-backed dialog with an upgrade button and a close button. The
 * caller registers the upgrade action through openCloudEventListener, and the upgrade button runs
 * it and then dismisses; close only dismisses.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R

class FreeAlarmVedioIsOverDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Starts as a no-op listener, so the upgrade button still dismisses when no listener was
     * registered.
     */
    private var openCloudEvent : View.OnClickListener = View.OnClickListener {}

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)

            val attr = attributes
            attributes = attr

            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_cloud_free_alarm_video_is_over_dialog)
        findViewById<TextView>(R.id.btn_upgrade_cloud)?.setOnClickListener {
            openCloudEvent.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    /**
     * Returns the dialog so it can be chained with construction and show().
     */
    fun openCloudEventListener(listener : View.OnClickListener) : FreeAlarmVedioIsOverDialog {
        this.openCloudEvent = listener
        return this
    }
}
