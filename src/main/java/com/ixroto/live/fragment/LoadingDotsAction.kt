/*
 * Renders an animated loading label: the loading text followed by i dots; for example, i = 3
 * appends three dots.
 */
package com.ixroto.live.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.app.App

internal class LoadingDotsAction(
	private val fragment: LocalPlayBackFragment
) : (Int) -> Unit {
    // 动画加载中效果
    override fun invoke(i: Int) {
        fragment.binding.tvLocad.text =
            fragment.getString(R.string.loading_in) + ".".repeat(i)
    }
}
