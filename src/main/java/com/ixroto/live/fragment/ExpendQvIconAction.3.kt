package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.miterel.aisee.res.R

internal class ExpendQvIconAction(
	private val expend: Boolean,
	private val fragment: LocalPlayBackFragment,
	private val textView: TextView
) : () -> Unit {
	override fun invoke() {
		val drawable: Drawable?
		if (expend) {
			drawable = fragment.resources.getDrawable(R.mipmap.ic_down_gray)
			fragment.binding.tvRetractExpand.text = fragment.getString(R.string.expand)
		} else {
			drawable = fragment.resources.getDrawable(R.mipmap.ic_up_gray)
			fragment.binding.tvRetractExpand.text = fragment.getString(R.string.retract)
		}
		// setCompoundDrawables draws nothing without bounds, so bounds come from the drawable's
		// minimum size first.
		drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
		textView.setCompoundDrawables(null, null, drawable, null)
	}
}
