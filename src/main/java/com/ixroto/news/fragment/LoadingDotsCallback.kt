/*
 * Shows the loading label followed by num dots, so 3 appends "..."; a negative num makes repeat
 * throw.
 */
package com.ixroto.news.fragment

import com.miterel.aisee.res.R

/** 加载中打点回调：写入 tvLocad.text。 */
private class LoadingDotsCallback(private val fragment: NewsV2Fragment) : (Int) -> Unit {
    override fun invoke(num: Int) {
        fragment.binding.tvLocad.text =
            fragment.getString(R.string.loading_in) + ".".repeat(num)
    }
}
