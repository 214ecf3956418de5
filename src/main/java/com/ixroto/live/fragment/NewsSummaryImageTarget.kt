/*
 * Glide target that, once a drawable has loaded, puts it into the no-summary hint image, hides the
 * loading-summary hint and stops the view model's dot animation.
 */
package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NewsSummaryImageTarget(private val fragment: LocalPlayBackFragment) :
	CustomTarget<Drawable>() {
	override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
		fragment.binding.ivNoSummaryHint.setImageDrawable(resource)
		fragment.binding.llLoadingSummaryHint.visibility = View.GONE
		fragment.viewMode.cancelDotAnimation()
	}

	override fun onLoadCleared(placeholder: Drawable?) {}
}
