/*
 * Glide target for the summary image. Once the drawable loads, it shows the drawable in
 * ivNoSummaryHint, hides the loading hint and stops the dot animation through the view model.
 * onLoadCleared does nothing, so the image view keeps its drawable.
 */
package com.ixroto.news.fragment

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding

class NewsSummaryImageTarget(private val host: MessagePlayFragment) :
    CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        (host.binding as NewsMessagePlayFragmentBinding).ivNoSummaryHint.setImageDrawable(
            resource
        )
        (host.binding as NewsMessagePlayFragmentBinding).llLoadingSummaryHint.visibility = View.GONE
        host.viewMode.cancelDotAnimation()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
