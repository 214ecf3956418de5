/*
 * Listens to the AI upgrade animation and acts only when it ends: the animated image is hidden and
 * moved back, then the background steps through two images. Start, cancel and repeat do nothing.
 */
package com.ixroto.live.fragment

import android.animation.Animator
import android.view.View

import com.miterel.aisee.live.databinding.LiveUpgradeAiFragmentBinding
import com.miterel.aisee.res.R

class DoubleLiveFragmentAiUpgradeAnimatorListener(
    private val binding: LiveUpgradeAiFragmentBinding
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        binding.ivAiAnim.visibility = View.GONE
        // Resetting translationX puts the image back at its laid-out position, so the next run
        // starts from the same place.
        binding.ivAiAnim.translationX = 0f
        binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_two)
        // The swap is posted on the view's handler for 1000 ms later, so the second image shows
        // for about a second before the third.
        binding.ivAiBg.postDelayed(
            { binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_three) },
            1000
        )
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
