package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as RES_R

/**
 * Asked before a memory card is formatted: warns that every recording is lost and, where the
 * device has no cloud plan, offers the cloud plan instead. Both buttons only call their
 * listeners; the caller dismisses.
 */
class TfFormatAdDialog(context: Context) : AppCompatDialog(context) {
    private var isCloudTf = false
    private var showBuy = false
    private var goToFormatListener: View.OnClickListener? = null
    private var buyListener: View.OnClickListener? = null

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * A card that also stores cloud-card recordings gets its own warning.
     */
    fun setCloudTf(isCloudTf: Boolean) {
        this.isCloudTf = isCloudTf
    }

    fun setBtnBuyState(show: Boolean) {
        showBuy = show
    }

    fun setGoToFormatListener(listener: View.OnClickListener) {
        goToFormatListener = listener
    }

    fun setBuyListener(listener: View.OnClickListener) {
        buyListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_format_ad_dialog)
        findViewById<TextView>(R.id.tv_msg)?.setText(
            if (isCloudTf) RES_R.string.format_attention_cloud_tf else RES_R.string.format_attention
        )
        findViewById<View>(R.id.tv_buy)?.apply {
            visibility = if (showBuy) View.VISIBLE else View.GONE
            setOnClickListener { buyListener?.onClick(it) }
        }
        findViewById<View>(R.id.tv_go_format)?.setOnClickListener {
            goToFormatListener?.onClick(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }
}
