/*
 * Sets the expand or retract label and the matching arrow icon for a collapsible section, chosen
 * by the expend flag.
 */
package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.miterel.aisee.res.R

class ExpendIconUpdate(
    private val expend: Boolean,
    private val fragment: CloudCardPlayBackFragment,
    private val textView: TextView
) : () -> Unit {
    override fun invoke() {
        // True shows a down arrow with the expand label; false shows an up arrow with the retract
        // label.
        val drawable: Drawable? = if (expend) {
            val d = fragment.resources.getDrawable(R.mipmap.ic_down_gray)
            fragment.binding.tvRetractExpand.text = fragment.getString(R.string.expand)
            d
        } else {
            val d = fragment.resources.getDrawable(R.mipmap.ic_up_gray)
            fragment.binding.tvRetractExpand.text = fragment.getString(R.string.retract)
            d
        }
        // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
        // minimum width and height first.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
