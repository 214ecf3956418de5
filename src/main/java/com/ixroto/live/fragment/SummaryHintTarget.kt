/*
 * A Glide target that puts the loaded no-summary hint image into its view, hides the loading row
 * and stops the dot animation once the image is ready.
 */
package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SummaryHintTarget(
    private val fragment: CloudCardPlayBackFragment
) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        fragment.binding.ivNoSummaryHint.setImageDrawable(resource)
        fragment.binding.llLoadingSummaryHint.visibility = View.GONE
        fragment.viewMode.cancelDotAnimation()
    }

    
    /**
     * Left empty, so the last drawable stays on the view after Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
