package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// SummaryHintTarget 替代 object : CustomTarget<Drawable>()
// 功能：加载无摘要提示图片的回调
class SummaryHintTarget(
    private val fragment: CloudPlayBackFragment
) : CustomTarget<Drawable>() {
    // 图片加载完成后显示提示图片，隐藏加载中布局并停止加载动画
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The hint image is set before the loading layout is hidden, and the dot animation is then
        // stopped so it stops updating the loading text.
        fragment.binding.ivNoSummaryHint.setImageDrawable(resource)
        fragment.binding.llLoadingSummaryHint.visibility = View.GONE
        fragment.viewMode.cancelDotAnimation()
    }
    
    /**
     * Left empty: no view state is reset when the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
