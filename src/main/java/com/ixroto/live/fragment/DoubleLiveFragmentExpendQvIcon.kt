/*
 * Sets the quality label's right-hand compound drawable to ic_quality_up when expend is true and
 * to ic_quality_dowon otherwise.
 */
package com.ixroto.live.fragment

import android.widget.TextView
import androidx.fragment.app.Fragment

import com.miterel.aisee.res.R

class DoubleLiveFragmentExpendQvIcon(
    private val expend: Boolean,
    private val fragment: Fragment,
    private val tvQuality: TextView
) : kotlin.Function0<Unit> {
    override fun invoke() {
        val drawable = if (expend) fragment.resources.getDrawable(R.mipmap.ic_quality_up)
        else fragment.resources.getDrawable(R.mipmap.ic_quality_dowon)
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvQuality.setCompoundDrawables(null, null, drawable, null)
    }
}
