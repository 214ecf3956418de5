/*
 * Sets the quality up or down icon, chosen by expend, as the text view's right-hand drawable.
 */
package com.ixroto.live.fragment

import android.widget.TextView
import com.miterel.aisee.res.R

class ExpendQualityIconAction(
    private val expend: Boolean,
    private val fragment: NvrLiveFragment,
    private val textView: TextView
) : () -> Unit {
    override fun invoke() {
        (if (expend) fragment.resources.getDrawable(R.mipmap.ic_quality_up) else fragment.resources.getDrawable(
            R.mipmap.ic_quality_dowon
        )).apply {
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum size first.
            this?.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
        }.also {
            textView.setCompoundDrawables(null, null, it, null)
        }
    }
}
