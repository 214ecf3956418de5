package com.ixroto.live.fragment

import com.miterel.aisee.res.R

// LoadingDotsAction 替代 object : Function1<Int, Unit>
// 功能：动画加载中效果
class LoadingDotsAction(
    private val fragment: CloudPlayBackFragment
) : (Int) -> Unit {
    // 动画加载中效果
    override fun invoke(i: Int) {
        // Appends i dots to the loading text, e.g. i = 3 gives three trailing dots and i = 0 none.
        fragment.binding.tvLocad.text =
            fragment.getString(R.string.loading_in) + ".".repeat(i)
    }
}
