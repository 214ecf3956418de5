/*
 * Updates an expand/retract toggle from the expend flag. It picks a down or up arrow and a
 * matching label. The label is written to the binding's tvRetractExpand, and the arrow is placed
 * as the right-hand drawable of the given text view.
 */
package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveCloudPlayBackFragmentBinding
import com.miterel.aisee.res.R
import android.annotation.SuppressLint

private class ExpendQvIconAction(
    private val expend: Boolean,
    private val fragment: FakeThreeLiveFragment,
    private val textView: TextView
) : () -> Unit {
    override fun invoke() {
        val drawable: Drawable?
        if (expend) {
            // When expend is true, the toggle shows the down arrow with the expand label;
            // otherwise it shows the up arrow with the retract label. The cast requires the
            // fragment's binding to be a LiveCloudPlayBackFragmentBinding, or it throws.
            drawable = fragment.resources.getDrawable(R.mipmap.ic_down_gray)
            (fragment.binding as LiveCloudPlayBackFragmentBinding).tvRetractExpand.text =
                fragment.getString(R.string.expand)
        } else {
            drawable = fragment.resources.getDrawable(R.mipmap.ic_up_gray)
            (fragment.binding as LiveCloudPlayBackFragmentBinding).tvRetractExpand.text =
                fragment.getString(R.string.retract)
        }
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first; with empty bounds the icon would not show.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
