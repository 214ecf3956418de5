/*
 * Takes a drawable loaded by Glide for the no-summary hint, shows it, hides the loading row and
 * stops the dot animation together.
 */
package com.ixroto.news.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** 无摘要提示图的加载目标：成功后显示图片、隐藏加载提示并停止打点动画。 */
class SummaryImageTarget(private val fragment: NewsV2Fragment) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        fragment.binding.ivNoSummaryHint.setImageDrawable(resource)
        fragment.binding.llLoadingSummaryHint.visibility = View.GONE
        fragment.viewMode.cancelDotAnimation()
    }

    /**
     * No reference to the drawable is kept here, so there is nothing to drop.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
