/*
 * Shows a centered hint dialog on a transparent window background, and both the confirm button and
 * the close icon dismiss it. is4g is read in onCreate: when it is true, the content text is
 * replaced with the 4G failure message.
 */
package com.ixroto.add.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.add.R

class AddHintMessageDialog(context: Context, var is4g: Boolean) :
    AppCompatDialog(context) {

    init {
        window?.apply {
            //去掉背景色
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_hint_message_dialog)
        findViewById<TextView>(R.id.btn_i_know)?.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        if (is4g) {
            findViewById<TextView>(R.id.tv_content)?.apply {
                text = context.getString(com.miterel.aisee.res.R.string.add_fail_hint_message_4g)
            }
        }
    }
}
