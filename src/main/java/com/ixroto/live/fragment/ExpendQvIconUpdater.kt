/*
 * Sets a TextView's right-hand drawable to the quality up icon when expanded and the down icon
 * otherwise.
 */
package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.miterel.aisee.res.R

class ExpendQvIconUpdater(
  private val expend: Boolean,
  private val fragment: FiveLiveFragment,
  private val textView: TextView
) : () -> Unit {
  override fun invoke() {
    val top: Drawable? = if (expend) {
      fragment.resources.getDrawable(R.mipmap.ic_quality_up)
    } else {
      fragment.resources.getDrawable(R.mipmap.ic_quality_dowon)
    }
    //这一步必须要做,否则不会显示.
    top?.setBounds(0, 0, top.minimumWidth, top.minimumHeight)
    textView.setCompoundDrawables(null, null, top, null)
  }
}
