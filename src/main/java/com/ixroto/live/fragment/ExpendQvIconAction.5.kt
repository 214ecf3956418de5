package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.miterel.aisee.res.R

/**
 * Shows the quality-up or quality-down icon to the right of the text, depending on expend.
 */
class ExpendQvIconAction(
    private    val expend: Boolean,
    private    val fragment: ThreeLiveFragment,
    private    val textView: TextView
) : () -> Unit {
    override fun invoke() {
        val vector: Drawable?
        if (expend) {
            vector = (fragment.resources).getDrawable(R.mipmap.ic_quality_up)

        } else {
            vector = (fragment.resources).getDrawable(R.mipmap.ic_quality_dowon)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. A null drawable clears the right slot.
        vector?.apply {
            setBounds(0, 0, vector.getMinimumWidth(), vector.getMinimumHeight())
        }
        textView.setCompoundDrawables(null, null, vector, null)
    }
}
