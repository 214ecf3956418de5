/*
 * Sets the arrow at the right of the given TextView and updates the tvRetractExpand label. When
 * expend is true it shows the down arrow with the expand text, otherwise the up arrow with the
 * retract text.
 */
package com.ixroto.news.fragment

import android.widget.TextView

import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R

internal class ExpendQvIconAction(
    private val expend: Boolean,
    private val host: MessagePlayFragment,
    private val textView: TextView
) : () -> Unit {
    override fun invoke() {
        // The label always goes to tvRetractExpand in the binding, whichever TextView receives the
        // arrow.
        val drawable = if (expend) {
            host.resources.getDrawable(R.mipmap.ic_down_gray).also {
                (host.binding as NewsMessagePlayFragmentBinding).tvRetractExpand.text =
                    host.getString(R.string.expand)
            }
        } else {
            host.resources.getDrawable(R.mipmap.ic_up_gray).also {
                (host.binding as NewsMessagePlayFragmentBinding).tvRetractExpand.text =
                    host.getString(R.string.retract)
            }
        }?.also {
            //必须设置图片大小，否则不显示
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        // The left, top and bottom drawables are set to null, so only the right arrow remains.
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
