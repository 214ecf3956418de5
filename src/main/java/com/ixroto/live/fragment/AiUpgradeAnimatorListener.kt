/*
 * Acts only when an animation ends on the AI upgrade views: it hides the animated image, resets
 * its horizontal offset and swaps the background image twice, the second swap one second later.
 */
package com.ixroto.live.fragment

import android.animation.Animator
import android.view.View
import com.miterel.aisee.live.databinding.LiveUpgradeAiFragmentBinding
import com.miterel.aisee.res.R

class AiUpgradeAnimatorListener(
    private    val binding: LiveUpgradeAiFragmentBinding
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        binding.run {
            ivAiAnim.visibility = View.GONE
            // Resetting translationX returns the image to its layout position for a later run.
            ivAiAnim.translationX = 0f
            ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_two)
            // postDelayed runs the swap on the view's thread after 1000 ms, so the third
            // background replaces the second.
            ivAiBg.postDelayed(
                { ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_three) },
                1000
            )
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
