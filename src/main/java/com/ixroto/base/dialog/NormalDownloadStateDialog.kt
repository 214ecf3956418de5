/*
 * Shows a centered result dialog with an icon, title, description and confirm button, using the
 * download-finished texts and colors by default. The chainable setters only change fields, and
 * onCreate copies those fields into the views once, so the setters must be called before the
 * dialog is first shown. The confirm button runs the optional listener and then closes the dialog.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as RES_R

class NormalDownloadStateDialog(context: Context) : AppCompatDialog(context) {
    /**
     * These defaults describe a finished video download; each one can be replaced through the
     * setters below.
     */
    private var icon: Int = RES_R.mipmap.ic_big_yes
    private var titleStr: String = context.getString(RES_R.string.video_download_finish)
    private var desStr: String = context.getString(RES_R.string.place_go_to_media_page_check)
    private var sureTextColor = context.getColor(RES_R.color.color_1bc7cf)
    private var sureListener: View.OnClickListener? = null
    private var titleTextColor = context.getColor(RES_R.color.color_1bc7cf)

    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_download_state_dialog)
        findViewById<ImageView>(R.id.iv_icon)?.setImageResource(icon)
        findViewById<TextView>(R.id.tv_title)?.text = titleStr
        findViewById<TextView>(R.id.tv_des)?.text = desStr
        findViewById<TextView>(R.id.tv_sure)?.setTextColor(sureTextColor)
        findViewById<TextView>(R.id.tv_title)?.setTextColor(titleTextColor)
        // The listener runs before dismiss, so the dialog is still open while it runs.
        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            sureListener?.onClick(it)
            dismiss()
        }
    }

    fun setSureTextColor(textColor: Int): NormalDownloadStateDialog {
        sureTextColor = textColor
        return this
    }

    fun setDes(des: String): NormalDownloadStateDialog {
        desStr = des
        return this
    }

    fun setTitle(title: String): NormalDownloadStateDialog {
        titleStr = title
        return this
    }

    fun setIcon(icon: Int): NormalDownloadStateDialog {
        this.icon = icon
        return this
    }

    fun setTitleTextColor(textColor: Int): NormalDownloadStateDialog {
        titleTextColor = textColor
        return this
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    fun setSureListener(sureListener: View.OnClickListener) {
        this.sureListener = sureListener
    }
}
