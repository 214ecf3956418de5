package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.miterel.aisee.res.R

private class ExpendQvIconAction(
    private val expend: Boolean,
    private val fragment: FakeThreeLiveFragment,
    private val textView: TextView
) : () -> Unit {
    override fun invoke() {
        val drawable: Drawable?
        if (expend) {
            drawable = fragment.resources.getDrawable(R.mipmap.ic_quality_up)
        } else {
            drawable = fragment.resources.getDrawable(R.mipmap.ic_quality_dowon)
        }
        // setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
        // minimum size.
        drawable?.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        )
        // Icon goes on the right side; the other three sides are cleared.
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
