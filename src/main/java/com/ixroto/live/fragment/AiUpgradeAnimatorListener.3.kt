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
    /**
     * Resets the moving image's offset so the next run starts from its original spot. Then the
     * background changes to the second image, and to the third after 1000 ms.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.ivAiAnim.visibility = View.GONE
        binding.ivAiAnim.translationX = 0f
        binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_two)
        binding.ivAiBg.postDelayed({
            binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_three)
        }, 1000)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

}
