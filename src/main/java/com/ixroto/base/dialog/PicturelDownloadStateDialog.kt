/*
 * Shows a centered result dialog whose icon, title, description and colors start as
 * download-finished defaults and can be replaced through chained setters. The setters only store
 * values, and onCreate copies them into the views, so they take effect only when called before the
 * dialog is first shown. The sure button dismisses the dialog.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.res.R

class PicturelDownloadStateDialog(context: Context) : AppCompatDialog(context) {

    init {
        window?.let {
            it.decorView.setBackgroundColor(0)
            val attributes = it.attributes
            it.attributes = attributes
            it.setGravity(Gravity.CENTER)
        }
    }

    private var icon =  com.miterel.aisee.res.R.mipmap.ic_yes_green
    /**
     * The default strings and colors are resolved from the constructor's context when the dialog
     * is created.
     */
    private var titleStr: String = context.getString(com.miterel.aisee.res.R.string.picture_download_finish)
    private var desStr: String = context.getString(com.miterel.aisee.res.R.string.place_go_to_album_picture_page_check)
    private var sureTextColor = context.getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
    /**
     * This resolves the same resource as the line above, through the imported R instead of a
     * qualified name.
     */
    private var titleTextColor = context.getColor(R.color.color_1bc7cf)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.miterel.aisee.base.R.layout.normal_download_state_dialog)

        // Every lookup is null-safe, so a view missing from the layout is skipped rather than
        // failing.
        findViewById<ImageView>(com.miterel.aisee.base.R.id.iv_icon)?.setImageResource(icon)
        findViewById<TextView>(com.miterel.aisee.base.R.id.tv_title)?.text = titleStr
        findViewById<TextView>(com.miterel.aisee.base.R.id.tv_des)?.text = desStr
        findViewById<TextView>(com.miterel.aisee.base.R.id.tv_sure)?.setTextColor(sureTextColor)
        // The title view is looked up a second time here to apply its color after its text.
        findViewById<TextView>(com.miterel.aisee.base.R.id.tv_title)?.setTextColor(titleTextColor)
        findViewById<TextView>(com.miterel.aisee.base.R.id.tv_sure)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Like the other setters, it returns this for chaining and has no effect on views that
     * onCreate has already filled.
     */
    fun setIcon(icon: Int): com.ixroto.base.dialog.PicturelDownloadStateDialog {
        this.icon = icon
        return this
    }

    /**
     * This overload takes a String and only stores it for the layout's title view; it does not
     * call the Dialog title methods.
     */
    fun setTitle(title: String): com.ixroto.base.dialog.PicturelDownloadStateDialog {
        this.titleStr = title
        return this
    }

    fun setDes(des: String): com.ixroto.base.dialog.PicturelDownloadStateDialog {
        this.desStr = des
        return this
    }

    fun setSureTextColor(textColor: Int): com.ixroto.base.dialog.PicturelDownloadStateDialog{
        this.sureTextColor = textColor
        return this
    }

    fun setTitleTextColor(textColor: Int): com.ixroto.base.dialog.PicturelDownloadStateDialog{
        this.titleTextColor = textColor
        return this
    }

}
