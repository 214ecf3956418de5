/*
 * Once the AI hint animation ends, hides the animated image and puts it back in place, then swaps
 * the background to the second image and, one second later, to the third.
 */
package com.ixroto.live.fragment

import android.animation.Animator
import android.view.View
import com.miterel.aisee.live.databinding.LiveUpgradeAiFragmentBinding
import com.miterel.aisee.res.R

class AiUpgradeHintAnimatorListener(private val binding: LiveUpgradeAiFragmentBinding):Animator.AnimatorListener{
    override fun onAnimationEnd(p0: Animator) {
        binding.ivAiAnim.visibility = View.GONE
        // Clearing translationX returns the hidden view to its layout position before a later run.
        binding.ivAiAnim.translationX = 0f
        binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_two)
        binding.ivAiBg.postDelayed({
            binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_three)
        }, 1000)
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }



}
