/*
 * Builds its view in code: a text and two buttons, one for the cloud storage offer and one to go
 * on to formatting. Each button only forwards its click to the listener the host set. The dialog
 * never closes itself, so it stays open unless a listener dismisses it. A listener that was not
 * set makes its button do nothing.
 */
package com.ixroto.setting.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.res.R as RES_R

/**
 * Before formatting the SD card of a camera without cloud storage: offers the cloud storage
 * ("now update") beside formatting.
 */
class FormatAdDialog(context: Context) : AppCompatDialog(context) {

    private var goToFormatListener: View.OnClickListener? = null
    private var nowUpdateListener: View.OnClickListener? = null

    fun setGoToFormatListener(listener: View.OnClickListener) {
        goToFormatListener = listener
    }

    fun setNowUpdateListener(listener: View.OnClickListener) {
        nowUpdateListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = context
        setContentView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(ctx).apply { setText(RES_R.string.buy_cloud) })
            addView(Button(ctx).apply {
                setText(RES_R.string.buy_cloud)
                // The clicked button view is passed on as the listener's argument.
                setOnClickListener { nowUpdateListener?.onClick(it) }
            })
            addView(Button(ctx).apply {
                setText(RES_R.string.format)
                setOnClickListener { goToFormatListener?.onClick(it) }
            })
        })
    }
}
