package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R

/**
 * Spinner shown while a web page works on the device (for example a restart). Back and outside
 * touches do not close it; the page's answer does, through dismiss.
 */
class LoadingH5Dialog(context: Context) : AppCompatDialog(context) {

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_h5_dialog)
    }
}
