package com.ixroto.live.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.miterel.aisee.res.R

/**
 * Sets the end-side quality icon: the up icon when expend is true, otherwise the down icon.
 */
internal class ExpendQvIconAction(
    private val expend: Boolean,
    private val fragment: SingleLiveFragment,
    private val textView: TextView
) : () -> Unit {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun invoke() {
        val icon: Drawable? = if (expend) {
            fragment.resources.getDrawable(R.mipmap.ic_quality_up)
        } else {
            fragment.resources.getDrawable(R.mipmap.ic_quality_dowon)
        }
        // setCompoundDrawables draws nothing useful without bounds, so the drawable's minimum size
        // is applied.
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        // Start, top and bottom drawables are cleared by this call.
        textView.setCompoundDrawables(null, null, icon, null)
    }
}
